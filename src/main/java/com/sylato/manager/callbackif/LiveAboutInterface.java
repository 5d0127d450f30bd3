package com.sylato.manager.callbackif;

/**
 * Results relayed by LiveAboutCallback to the screen that listens.
 */
public interface LiveAboutInterface {
    void getPtzZoomValue(String uid, int zoomValue);
    void controlPtz(boolean status);
}
