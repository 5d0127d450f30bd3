package com.tutk.IOTC;

/**
 * Stand-in for the P2P SDK's camera channel manager, whose sessions run in the vendor's native
 * library. Like the NVR one, it keeps the sessions it is asked to start and reaches no device.
 */
public class CPPPPIPCChannelManagement extends CPPPPChannelManagement {
	private static CPPPPIPCChannelManagement instance;

	public static synchronized CPPPPIPCChannelManagement getInstance() {
		if (instance == null) {
			instance = new CPPPPIPCChannelManagement();
		}
		return instance;
	}

	// the device would drop the push token it holds for this phone; no device here
	public void hwdelPushToken(String uid, String token) {
	}
}
