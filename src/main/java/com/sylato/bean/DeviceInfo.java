package com.sylato.bean;

import android.graphics.Bitmap;

import com.sylato.MyActivityMix_UbiaApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the list: the row of the device table plus its connection state. An NVR host
 * keeps its channels in nvrList, each channel a DeviceInfo with isNvr set.
 */
public class DeviceInfo implements Serializable {
	public long DBID;
	public String UID;
	public String UUID;
	public String nickName;
	public String viewAccount;
	public String viewPassword;
	// connection state text shown under the nickname
	public String Status = "";
	public boolean online;
	/**
	 * A new entry starts offline and not online until its state is set.
	 */
	public boolean offline = true;
	public boolean isNvr;
	public boolean isNvrHost;
	public boolean isSelected;
	public boolean isLowPowerDevice;
	public boolean ossData;
	public int connect_count;
	public int iChannel;
	public int fgCmosFlip90;
	public int haichDeviceStatus;
	public String nvrIpStr = "";
	/**
	 * Transient, so a serialized and restored DeviceInfo has no snapshot.
	 */
	public transient Bitmap snapshot;
	/**
	 * getNvrList returns this list itself, so callers add channels in place.
	 */
	private List<DeviceInfo> nvrList = new ArrayList<DeviceInfo>();

	public List<DeviceInfo> getNvrList() {
		return nvrList;
	}

	public int getiChannel() {
		return iChannel;
	}

	public Bitmap getSnapshot() {
		return snapshot;
	}

	public String getLastDeviceSnapPath() {
		// E.g. UID "AB" gives <lastsnapshot folder>AB/AB.jpg. This relies on the folder path
		// ending in "/".
		return MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL + UID + "/" + UID + ".jpg";
	}

	public boolean getOssData() {
		return ossData;
	}

	public String getNvrIpStr() {
		return nvrIpStr;
	}

	public int getFgCmosFlip90() {
		return fgCmosFlip90;
	}

	public void setHaichDeviceStatus(int status) {
		haichDeviceStatus = status;
	}
}
