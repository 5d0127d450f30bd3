/*
 * Forwards alarm-protection get and set results, keyed by uid and channel, to one listener held by
 * a lazily created shared instance. When the static isLog flag is on, each delivery is traced
 * through LogHelper first. With no listener registered, results are neither logged nor delivered.
 */
package com.baidu.push;

import com.sylato.util.LogHelper;

public class GetProtectStateCallback_Manager implements
		ProtectStatebackInterface {
	public static boolean isLog = true;
	private ProtectStatebackInterface mCallback = null;
	private static volatile GetProtectStateCallback_Manager manager;

	public ProtectStatebackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(ProtectStatebackInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static GetProtectStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetProtectStateCallback_Manager.class) {
				if (manager == null)
					manager = new GetProtectStateCallback_Manager();
			}
		}
		return manager;
	}

	@Override
	public void getAlarmProtectcallback(String uid, int channel,
			boolean ResultValues) {
		ProtectStatebackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			// Logging happens only when a listener exists and isLog is true, and always before the
			// listener runs.
			if (isLog)
				LogHelper.tipOutPut(getClass().getSimpleName(),
						"get alarm state uid = " + uid + " , channel = "
								+ channel + " , isAlarm = " + ResultValues);
			mbackInterface.getAlarmProtectcallback(uid, channel, ResultValues);
		}

	}

	@Override
	public void setAlarmProtectcallback(String uid, int channel,
			boolean ResultValues) {
		ProtectStatebackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			// The log text starts the same way as the getter path, but here the boolean is
			// labelled as a success flag, not an alarm state.
			if (isLog)
				LogHelper.tipOutPut(getClass().getSimpleName(),
						"get alarm state uid = " + uid + " , channel = "
								+ channel + " , isScuess = " + ResultValues);
			mbackInterface.setAlarmProtectcallback(uid, channel, ResultValues);
		}

	}

}
