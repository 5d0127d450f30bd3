package com.sylato.manager.callbackif;

/**
 * Results relayed by PirSensitivitySettingCallback to the screen that listens.
 */
public interface PirSensitivitySettingInterface {
    void getPIRSensitivityStatus(boolean isSuccess);
}
