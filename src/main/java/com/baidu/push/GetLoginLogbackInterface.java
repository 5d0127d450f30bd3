package com.baidu.push;

import com.sylato.bean.LoginBean;

/**
 * Results relayed by GetLoginLogCallback_Manager to the screen that listens.
 */
public interface GetLoginLogbackInterface {
	void GetLoginBeancallback(LoginBean loginBean, boolean isSuccess);
	/**
	 * The set result carries only the outcome, with no bean.
	 */
	void SetLoginBeancallback(boolean isSuccess);
}
