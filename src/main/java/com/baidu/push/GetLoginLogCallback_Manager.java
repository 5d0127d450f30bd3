/*
 * Forwards login-record get and set results to one listener held by a lazily created shared
 * instance. Each method hands its arguments on unchanged, or drops them when no listener is
 * registered.
 */
package com.baidu.push;

import com.sylato.bean.LoginBean;

public class GetLoginLogCallback_Manager implements GetLoginLogbackInterface {
	public static boolean isLog = true;
	private GetLoginLogbackInterface mCallback = null;
	private static volatile GetLoginLogCallback_Manager manager;

	public GetLoginLogbackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(GetLoginLogbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static GetLoginLogCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetLoginLogCallback_Manager.class) {
				if (manager == null)
					manager = new GetLoginLogCallback_Manager();
			}
		}
		return manager;
	}

	@Override
	public void GetLoginBeancallback(LoginBean loginBean, boolean isSuccess) {
		// Reading the slot once into a local keeps the null test and the call on the same
		// listener, even if setmCallback runs in between.
		GetLoginLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.GetLoginBeancallback(loginBean, isSuccess);
		}

	}

	@Override
	public void SetLoginBeancallback(boolean isSuccess) {
		GetLoginLogbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.SetLoginBeancallback(isSuccess);
		}

	}

}
