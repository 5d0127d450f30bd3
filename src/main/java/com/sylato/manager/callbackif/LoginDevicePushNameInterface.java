package com.sylato.manager.callbackif;

/**
 * Results relayed by LoginDevicePushNameCallback to the screen that listens.
 */
public interface LoginDevicePushNameInterface {
    void getLoginDevicePushNameCallback(String uid, String loginDevicePushName);
}
