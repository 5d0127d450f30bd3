package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;

/**
 * Results relayed by KeeperplusDoorBellScenesCallback to the screen that listens.
 */
public interface KeeperplusDoorBellScenesInterface {
    void addLinkedCameraCallback(boolean isSuccess);
    void getLinkedCameraListCallback(boolean result, boolean isReset, DeviceInfo deviceInfo);
    void delLinkedCemeraListCallback(boolean isSuccess);
}
