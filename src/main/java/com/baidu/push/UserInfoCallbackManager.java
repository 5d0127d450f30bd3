/*
 * Relays user-management events (user list, create, edit, delete, temporary users, login requests,
 * exit, QR timeout and others) to one listener held by a lazily created shared instance. Each
 * method reads the listener once, optionally writes a LogHelper trace gated by the static isLog
 * flag, and forwards its arguments unchanged. The two login-code methods trace after forwarding,
 * not before. When no listener is set, events are dropped.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.util.LogHelper;

public class UserInfoCallbackManager implements UserInfoInterface {
	public static boolean isLog = true;
	/**
	 * Single slot shared by all thirteen forwarding methods, so the last listener passed to
	 * setmCallback receives every event.
	 */
	private UserInfoInterface mCallback = null;
	private static UserInfoCallbackManager manager;

	public UserInfoInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(UserInfoInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static UserInfoCallbackManager getInstance() {
		if (manager == null) {
			synchronized (UserInfoCallbackManager.class) {
				if (manager == null)
					manager = new UserInfoCallbackManager();
			}
		}
		return manager;
	}

	@Override
	public void getUserListback(SmartHomeUserInfo info, boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			// isLog gates the trace line written before forwarding.
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 getUserListback");
			mbackInterface.getUserListback(info, success);
		}else {
			// getUserListback is the only method here that logs a missing listener, and it does so
			// regardless of isLog. The others drop the event silently.
			LogHelper.d(getClass().getSimpleName(),"回调 getUserListback is null");
		}
	}

	@Override
	public void delUserback(boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 delUserback");
			mbackInterface.delUserback(success);
		}
	}

	@Override
	public void createUserback(boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 createUserback");
			mbackInterface.createUserback(success);
		}
	}

	@Override
	public void editUserback(boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 editUserback");
			mbackInterface.editUserback(success);
		}
	}

	@Override
	public void createTempUserback(tempUser mTempUser) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 createTempUserback");
			mbackInterface.createTempUserback(mTempUser);
		}

	}

	@Override
	public void applyforLoginback(boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 applyforLoginback");
			mbackInterface.applyforLoginback(success);
		}
	}

	@Override
	public void applyforLoginbackSHUI(SmartHomeUserInfo info) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 applyforLoginbackSHUI");
			mbackInterface.applyforLoginbackSHUI(info);
		}
	}

	@Override
	public void temporaryAuthenticationCode(String uid, int type) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			// The listener runs first, then the log line. The log masks the code as asterisks and
			// includes neither the uid nor the type.
			mbackInterface.temporaryAuthenticationCode(uid, type);
			if(isLog)
				LogHelper.tipOutPut(getClass().getSimpleName(),"临时Code = ***");
		}
	}

	/**
	 * Overload of applyforLoginback(boolean) that also carries the tempUser record.
	 */
	@Override
	public void applyforLoginback(tempUser info,boolean isSuccess) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			// The log reads the temp user name from info after forwarding. With isLog on, a null
			// info therefore reaches the listener first and then throws here.
			mbackInterface.applyforLoginback(info,isSuccess);
			if(isLog)
				LogHelper.tipOutPut(getClass().getSimpleName(),"临时登录帐号 = " + info.getcTempUserName());
		}
	}

	@Override
	public void exitUser(boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			// exitUser and qrCodeTimeOut include the success flag in their log text, while the
			// other boolean callbacks log only the method name.
			if(isLog)
				LogHelper.d(getClass().getSimpleName(), "回调 exitUser = " + success);
			mbackInterface.exitUser(success);
		}
	}

	@Override
	public void qrCodeTimeOut(boolean success) {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(), "回调 qrCodeTimeOut = " + success);
			mbackInterface.qrCodeTimeOut(success);
		}
	}

	@Override
	public void newUserLoginSuccess() {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 newUserLoginSuccess");
			mbackInterface.newUserLoginSuccess();
		}
	}

	@Override
	public void applicationCovered() {
		UserInfoInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			if(isLog)
				LogHelper.d(getClass().getSimpleName(),"回调 applicationCovered");
			mbackInterface.applicationCovered();
		}
	}

}
