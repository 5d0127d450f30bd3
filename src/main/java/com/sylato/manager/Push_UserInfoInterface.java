package com.sylato.manager;

/**
 * Results relayed by PushCallback_Manager to the screen that listens.
 */
public interface Push_UserInfoInterface {
    void push_admin_registerUser(String userName, String pwd);
    void push_guest_registerUser(boolean isCanLook);
}
