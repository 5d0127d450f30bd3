package com.sylato.manager.callbackif;

import com.tutk.IOTC.JSONCMDIO;

/**
 * Results relayed by JsonCmdResultCallbackImp to the screen that listens.
 */
public interface JsonCmdResultInterface {
    void setJsonCmdResultCallback(String devId,int cmd, boolean isSuccess);
    void getJsonCmdResultCallback(String devId,int cmd, boolean isSuccess, int msgresult, JSONCMDIO jsoncmdio);
}
