/*
 * Forwards a uid and interval pair to one listener held by a lazily created shared instance. With
 * no listener registered, the call does nothing.
 */
package com.baidu.push;

public class PushWifiStateCallback_Manager implements PushWifiStatebackInterface {
	public static boolean isLog = true;
	private PushWifiStatebackInterface mCallback = null;
	private static PushWifiStateCallback_Manager manager;

	public PushWifiStatebackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(PushWifiStatebackInterface mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * The first call builds the instance under the class lock, and later calls return it without
	 * locking.
	 */
	public static PushWifiStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (PushWifiStateCallback_Manager.class) {
				if (manager == null)
					manager = new PushWifiStateCallback_Manager();
			}
		}
		return manager;
	}

	@Override
	public void PushWifiStatecallback(String uid, int interval) {
		PushWifiStatebackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.PushWifiStatecallback(uid, interval);
		}
	}
}
