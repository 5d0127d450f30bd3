package com.sylato.manager.callbackif;

/**
 * Results relayed by HumanDetectionCallback to the screen that listens.
 */
public interface HumanDetectionInterface {
    void getHumanDetectionStatus(boolean result);
}
