/*
 * Forwards sound-trigger delete, enable, set and get results, keyed by uid and channel, to one
 * listener held by a lazily created shared instance. The class also exposes integer control-type
 * codes as public static fields. Each forwarding method reads the listener once and passes its
 * arguments on unchanged, or drops them when none is set.
 */
package com.baidu.push;

import com.sylato.bean.TriggerAlarmCtrlInfo;

public class SoundTriggerCallback_Manager  implements SoundTriggercallbackInterface {
	/**
	 * Control-type codes run from 0 through 5. MAX is 6, one past the last code. MAX_NUM is a
	 * separate count of 3 that no code here ties to that range.
	 */
	public static int eTRIGGER_ALARM_CTRL_TYPE_NONE = 0;
	public static int eTRIGGER_ALARM_CTRL_TYPE_ALARM = 1;
	public static int eTRIGGER_ALARM_CTRL_TYPE_WARN = 2;
	public static int eTRIGGER_ALARM_CTRL_TYPE_PROMPT = 3;
	public static int eTRIGGER_ALARM_CTRL_TYPE_AREA_ALARM = 4;
	public static int eTRIGGER_ALARM_CTRL_TYPE_WARMING_LINE = 5;
	public static int eTRIGGER_ALARM_CTRL_TYPE_MAX = 6;
	public static int eTRIGGER_ALARM_CTRL_TYPE_MAX_NUM = 3;
	public static boolean isLog = true;
	private  SoundTriggercallbackInterface mCallback = null;
	private static  SoundTriggerCallback_Manager manager;

	public SoundTriggercallbackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(SoundTriggercallbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static SoundTriggerCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (SoundTriggerCallback_Manager.class) {
				if (manager == null)
					manager = new SoundTriggerCallback_Manager();
			}
		}
		return manager;
	}

	@Override
	public void delTriggerSoundInfocallback(String uid, int channel) {
		SoundTriggercallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
		mbackInterface.delTriggerSoundInfocallback(uid, channel);
		}
	}

	@Override
	public void setTriggerSoundInfoEnablecallback(String uid, int channel) {
		SoundTriggercallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
		mbackInterface.setTriggerSoundInfoEnablecallback(uid, channel);
		}
	}

	@Override
	public void setTriggerSoundInfocallback(String uid, int channel,int ResultValues) {
		SoundTriggercallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.setTriggerSoundInfocallback(uid, channel,ResultValues);
		}
	}

	/**
	 * The array reference itself is passed on, so the listener sees the same TriggerAlarmCtrlInfo
	 * elements the caller holds, and a null array arrives as null.
	 */
	@Override
	public void getTriggerSoundInfocallback(String uid, int channel,int ResultValues, TriggerAlarmCtrlInfo[] mTriggerAlarmCtrlInfo) {
		SoundTriggercallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.getTriggerSoundInfocallback(uid, channel,ResultValues, mTriggerAlarmCtrlInfo);
		}
	}
}
