package com.sylato.manager.callbackif;

/**
 * Results relayed by ForceRecordCallbackImp to the screen that listens.
 */
public interface ForceRecordInterface {
    void setForceRecordCallback(String devId, boolean isSuccess);
    void getForceRecordCallback(String devId, boolean isSuccess, int msgresult);
}
