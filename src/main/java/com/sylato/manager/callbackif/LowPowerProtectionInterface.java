package com.sylato.manager.callbackif;

/**
 * Results relayed by LowPowerProtectionCallback to the screen that listens.
 */
public interface LowPowerProtectionInterface {
    void getProtectionStatus(boolean isStatus);
}
