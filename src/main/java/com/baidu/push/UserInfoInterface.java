/*
 * Callback for the smart-home user requests: listing, creating, editing and deleting users,
 * temporary users and login applications, plus session events such as exit and QR-code time-out.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;

/**
 * Results relayed by UserInfoCallbackManager to the screen that listens.
 */
public interface UserInfoInterface {
	void getUserListback(SmartHomeUserInfo info, boolean success);
	void delUserback(boolean success);
	void createUserback(boolean success);
	void editUserback(boolean success);
	void createTempUserback(tempUser mTempUser);
	void applyforLoginback(boolean success);
	void applyforLoginbackSHUI(SmartHomeUserInfo info);
	void temporaryAuthenticationCode(String uid, int type);
	/**
	 * This overload of applyforLoginback also hands back the temporary user with the success flag.
	 */
	void applyforLoginback(tempUser info,boolean isSuccess);
	void exitUser(boolean success);
	void qrCodeTimeOut(boolean success);
	void newUserLoginSuccess();
	void applicationCovered();
}
