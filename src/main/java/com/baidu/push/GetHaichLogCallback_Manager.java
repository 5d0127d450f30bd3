/*
 * Relays device-log and user-management results to one registered listener through a single lazily
 * created instance. Callers get the instance with getInstance and register with setmCallback.
 * Producers then call the interface methods on the manager, which pass every argument on
 * unchanged. While no listener is set, or after it is set to null, each result is dropped without
 * notice.
 */
package com.baidu.push;

import com.sylato.bean.HaichDeviceLogBean;
import com.sylato.bean.HaichUserBean;

public class GetHaichLogCallback_Manager implements GetHaichLogbackInterface {
	public static boolean isLog = true;
	/**
	 * Single listener slot: setmCallback replaces any earlier listener, so only the most recent
	 * registration receives results.
	 */
	private GetHaichLogbackInterface mCallback = null;
	private static volatile GetHaichLogCallback_Manager manager;

	public GetHaichLogbackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(GetHaichLogbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * The inner null test stops two threads that both saw null from building two instances, and
	 * volatile makes the finished object visible to threads that skip the lock.
	 */
	public static GetHaichLogCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetHaichLogCallback_Manager.class) {
				if (manager == null)
					manager = new GetHaichLogCallback_Manager();
			}
		}
		return manager;
	}

	@Override
	public void GetLoginBeancallback(HaichDeviceLogBean haichDeviceLogBean,
			boolean isSuccess) {
		GetHaichLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface
					.GetLoginBeancallback(haichDeviceLogBean, isSuccess);
		}

	}

	@Override
	public void addHaichUser(boolean isSuccess) {
		GetHaichLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.addHaichUser(isSuccess);
		}

	}

	@Override
	public void delHaichUser(boolean isSuccess) {
		GetHaichLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.delHaichUser(isSuccess);
		}

	}

	@Override
	public void getHaichUserList(HaichUserBean mUserBean, boolean isSuccess) {
		GetHaichLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.getHaichUserList(mUserBean, isSuccess);
		}

	}

	@Override
	public void getAllHaichLog(byte[] buf, boolean isSuccess) {
		GetHaichLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.getAllHaichLog(buf, isSuccess);
		}

	}

}
