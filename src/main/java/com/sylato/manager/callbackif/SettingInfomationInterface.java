package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;

/**
 * Results relayed by SettingInfomationCallback to the screen that listens.
 */
public interface SettingInfomationInterface {
	void getSettingInfomationCallback(DeviceInfo info);
	void setDoorbellWorkMode(boolean result);
	void setDoorbellDelayCloseTime(boolean result);
	void setDoorBellPirSensitive(int result, int sensitivity);
	void setDoorBellBattery(int battery, int ischarge);
	void setLPCDisable(String session_uid,boolean result);
}
