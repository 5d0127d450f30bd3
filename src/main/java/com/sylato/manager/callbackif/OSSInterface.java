package com.sylato.manager.callbackif;

/**
 * Results relayed by OssCallbackManager to the screen that listens.
 */
public interface OSSInterface {
    void setOssSwitchCallback(String uid, boolean success);
    void clearOssFlagCallback(String uid, boolean success);
}
