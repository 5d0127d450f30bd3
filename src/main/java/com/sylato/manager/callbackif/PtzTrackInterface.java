package com.sylato.manager.callbackif;

/**
 * Results relayed by PtzTrackCallback to the screen that listens.
 */
public interface PtzTrackInterface {
    void setPtzTrackStatus(boolean isSuccess);
}
