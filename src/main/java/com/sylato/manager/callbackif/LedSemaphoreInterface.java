package com.sylato.manager.callbackif;

/**
 * Results relayed by LedSemaphoreCallback to the screen that listens.
 */
public interface LedSemaphoreInterface {
    void getLedSemaphoreStatus(boolean status);
}
