/*
 * Dispatches settings results to one registered listener held by a shared instance: device info,
 * doorbell work mode, delay close time, PIR sensitivity, battery level and the LPC disable result.
 * Callers register with setCallback. Each handler reads the listener once and forwards its
 * arguments unchanged, dropping the result when no listener is set. Registering again replaces the
 * earlier listener, so only the latest one receives results.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.SettingInfomationInterface;

public class SettingInfomationCallback implements SettingInfomationInterface {

	private static SettingInfomationCallback mSettingInfomationCallback;
	private SettingInfomationInterface mSettingInfomationInterface;
	
	private SettingInfomationCallback(){
		
	}
	
	/**
	 * Creation and return both happen under the class lock, so concurrent first calls still
	 * produce one instance.
	 */
	public static SettingInfomationCallback getInstance(){
		synchronized (SettingInfomationCallback.class) {
			if (mSettingInfomationCallback == null) {
				mSettingInfomationCallback = new SettingInfomationCallback();
			}
			return mSettingInfomationCallback;
		}
	}
	
	public void setCallback(SettingInfomationInterface mSettingInfomationInterface){
		this.mSettingInfomationInterface = mSettingInfomationInterface;
	}
	
	public SettingInfomationInterface getCallback(){
		return mSettingInfomationInterface;
	}

	@Override
	public void getSettingInfomationCallback(DeviceInfo info) {
		// A local copy keeps the null check and the call on the same listener if setCallback swaps
		// it meanwhile.
		SettingInfomationInterface settingInfomationInterface = getCallback();
		if (settingInfomationInterface != null) {
			settingInfomationInterface.getSettingInfomationCallback(info);
		}
	}

	@Override
	public void setDoorbellWorkMode(boolean result) {
		SettingInfomationInterface settingInfomationInterface = getCallback();
		if (settingInfomationInterface != null) {
			settingInfomationInterface.setDoorbellWorkMode(result);
		}
	}

	@Override
	public void setDoorbellDelayCloseTime(boolean result) {
		SettingInfomationInterface settingInfomationInterface = getCallback();
		if (settingInfomationInterface != null) {
			settingInfomationInterface.setDoorbellDelayCloseTime(result);
		}
	}

	/**
	 * Both ints go through exactly as received; no range check is done here.
	 */
	@Override
	public void setDoorBellPirSensitive(int result, int sensitivity) {
		SettingInfomationInterface settingInfomationInterface = getCallback();
		if (settingInfomationInterface != null) {
			settingInfomationInterface.setDoorBellPirSensitive(result, sensitivity);
		}
	}

	@Override
	public void setDoorBellBattery(int battery, int ischarge) {
		SettingInfomationInterface settingInfomationInterface = getCallback();
		if(settingInfomationInterface != null){
			settingInfomationInterface.setDoorBellBattery(battery, ischarge);
		}
	}

	@Override
	public void setLPCDisable(String session_uid,boolean result) {
		SettingInfomationInterface settingInfomationInterface = getCallback();
		if(settingInfomationInterface!=null){
			settingInfomationInterface.setLPCDisable(session_uid,result);
		}
	}
}
