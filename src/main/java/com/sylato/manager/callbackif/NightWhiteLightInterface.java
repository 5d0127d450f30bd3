package com.sylato.manager.callbackif;

/**
 * Results relayed by NightWhiteLightCallback to the screen that listens.
 */
public interface NightWhiteLightInterface {
    void getNightWhiteLightStatus(boolean status);
}
