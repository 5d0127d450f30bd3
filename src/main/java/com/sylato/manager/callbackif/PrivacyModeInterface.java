package com.sylato.manager.callbackif;

/**
 * Results relayed by PrivacyModeCallback to the screen that listens.
 */
public interface PrivacyModeInterface {
    void setPrivateModeCallback(String uid, boolean isSet);
    void getPrivateModeCallback(String uid, boolean isEnd, int status);
}
