package com.sylato.manager.callbackif;

/**
 * Results relayed by PTZargsCallback to the screen that listens.
 */
public interface PTZargsInterface {
    void getPTZargs(int value);
    void setPTZargs(boolean isSuccess);
}
