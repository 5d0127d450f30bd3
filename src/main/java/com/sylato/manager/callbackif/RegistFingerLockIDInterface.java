package com.sylato.manager.callbackif;

/**
 * Results relayed by RegistFingerLockUserIDCallback to the screen that listens.
 */
public interface RegistFingerLockIDInterface {
    void registType(int type);
}
