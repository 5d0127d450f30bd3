package com.sylato.manager;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.SettingInfomationInterface;

/**
 * Singleton relay for settings and doorbell events. It holds one listener and forwards each event
 * to it unchanged.
 */
public class SettingInfomationCallback implements SettingInfomationInterface {

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static SettingInfomationCallback mSettingInfomationCallback;
	private SettingInfomationInterface mSettingInfomationInterface;
	
	private SettingInfomationCallback(){
		
	}
	
	public static SettingInfomationCallback getInstance(){
		synchronized (SettingInfomationCallback.class) {
			if (mSettingInfomationCallback == null) {
				mSettingInfomationCallback = new SettingInfomationCallback();
			}
			return mSettingInfomationCallback;
		}
	}
	
	/**
	 * Overwrites any earlier listener. Null disables forwarding.
	 */
	public void setCallback(SettingInfomationInterface mSettingInfomationInterface){
		this.mSettingInfomationInterface = mSettingInfomationInterface;
	}
	
	public SettingInfomationInterface getCallback(){
		return mSettingInfomationInterface;
	}

	@Override
	public void getSettingInfomationCallback(DeviceInfo info) {
		// getCallback returns this same field, so the assignment leaves it unchanged. The null
		// check still guards the call.
		mSettingInfomationInterface = getCallback();
		// Results that arrive with no listener registered are dropped.
		if (mSettingInfomationInterface != null) {
			mSettingInfomationInterface.getSettingInfomationCallback(info);
		}
	}

	@Override
	public void setDoorbellWorkMode(boolean result) {
		mSettingInfomationInterface = getCallback();
		if (mSettingInfomationInterface != null) {
			mSettingInfomationInterface.setDoorbellWorkMode(result);
		}
	}

	@Override
	public void setDoorbellDelayCloseTime(boolean result) {
		mSettingInfomationInterface = getCallback();
		if (mSettingInfomationInterface != null) {
			mSettingInfomationInterface.setDoorbellDelayCloseTime(result);
		}
	}

	@Override
	public void setDoorBellPirSensitive(int result, int senivite) {
		mSettingInfomationInterface = getCallback();
		if (mSettingInfomationInterface != null) {
			mSettingInfomationInterface.setDoorBellPirSensitive(result, senivite);
		}
	}

	@Override
	public void setDoorBellBattery(int battery, int ischarge) {
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.setDoorBellBattery(battery, ischarge);
		}
	}

	@Override
	public void setLPCDisable(String session_uid,boolean result) {
		mSettingInfomationInterface=getCallback();
		if(mSettingInfomationInterface!=null){
			mSettingInfomationInterface.setLPCDisable(session_uid,result);
		}
	}
}
