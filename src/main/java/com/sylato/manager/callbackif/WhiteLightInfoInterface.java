package com.sylato.manager.callbackif;

/**
 * Results relayed by WhiteLightInfoCallbackManager to the screen that listens.
 */
public interface WhiteLightInfoInterface {
    void getWhiteLightInfo(int brightness, int delayCloseTime);
    void setWhiteLightInfo(boolean result);
}
