/*
 * Callback through which the results of the Haich device-log and Haich-user requests reach a
 * listener; each method reports one request's outcome as a success flag, plus any data it
 * returned.
 */
package com.baidu.push;

import com.sylato.bean.HaichDeviceLogBean;
import com.sylato.bean.HaichUserBean;

/**
 * Results relayed by GetHaichLogCallback_Manager to the screen that listens.
 */
public interface GetHaichLogbackInterface {
	void GetLoginBeancallback(HaichDeviceLogBean haichDeviceLogBean, boolean isSuccess);
	void addHaichUser(boolean isSuccess);
	void delHaichUser(boolean isSuccess);
	void getHaichUserList(HaichUserBean mUserBean, boolean isSuccess);
	void getAllHaichLog(byte[] buf, boolean isSuccess);
}
