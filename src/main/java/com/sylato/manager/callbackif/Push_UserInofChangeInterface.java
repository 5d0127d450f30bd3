package com.sylato.manager.callbackif;

/**
 * Results relayed by Push_UserInfoChangeCallback_Manager to the screen that listens.
 */
public interface Push_UserInofChangeInterface {
    void push_UserInofChange(int prefsType);
}
