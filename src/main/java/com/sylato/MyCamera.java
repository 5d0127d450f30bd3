package com.sylato;

import com.sylato.bean.DeviceInfo;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's camera object: one saved camera, its P2P session (through the channel managers) and the
 * listeners that take the frames of that session.
 */
public class MyCamera {
	private final DeviceInfo mDeviceInfo;
	/**
	 * Random per object, so two MyCamera objects for the same device have different UUIDs.
	 */
	private final String mUUID = UUID.randomUUID().toString();
	/**
	 * Copy-on-write: a listener may register or unregister during a frame dispatch, and the loop
	 * goes on over the list as it was.
	 */
	private final List<IRegisterIOTCListener> mListeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();

	public MyCamera(DeviceInfo deviceInfo) {
		mDeviceInfo = deviceInfo;
	}

	// sets up the P2P layer at once, before the first session is asked for
	public static void initImmediately() {
		CPPPPChannelManagement.getInstance();
		CPPPPIPCChannelManagement.getInstance();
	}

	public String getUUID() {
		return mUUID;
	}

	// NVR hosts and cameras have separate channel managers
	public void connect() {
		CPPPPChannelManagement manager = mDeviceInfo.isNvrHost ? CPPPPChannelManagement.getInstance() : CPPPPIPCChannelManagement.getInstance();
		manager.StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
	}

	public void disconnect() {
		// Picks the manager by isNvrHost at the time of the call. It must match the one connect()
		// used.
		CPPPPChannelManagement manager = mDeviceInfo.isNvrHost ? CPPPPChannelManagement.getInstance() : CPPPPIPCChannelManagement.getInstance();
		manager.StopPPPP(mDeviceInfo.UID);
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		// Duplicates are ignored, so a listener gets each frame once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		mListeners.remove(listener);
	}

	// a frame of this camera's session, from the P2P layer
	public void receiveFrameData(int avChannel, byte[] frame) {
		for (IRegisterIOTCListener listener : mListeners) {
			listener.receiveFrameData(mDeviceInfo.UID, avChannel, frame);
		}
	}
}
