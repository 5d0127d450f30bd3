package com.sylato.manager;

import com.tutk.IOTC.JSONCMDIO;
import com.sylato.manager.callbackif.JsonCmdResultInterface;

/**
 * Relays JSON command results, tagged with device id and command number, to one listener; results
 * are dropped while none is set.
 */
public class JsonCmdResultCallbackImp implements JsonCmdResultInterface {
    private static JsonCmdResultCallbackImp mForceRecordCallbackImp;
    /**
     * Not volatile, so a listener set on one thread may not yet be seen by the thread that
     * delivers results.
     */
    private static  JsonCmdResultInterface mForceRecordInterface;

    private JsonCmdResultCallbackImp(){
    }

    public static JsonCmdResultCallbackImp getInstance(){
        synchronized (JsonCmdResultCallbackImp.class){
            if(mForceRecordCallbackImp==null){
                mForceRecordCallbackImp=new JsonCmdResultCallbackImp();
            }
            return mForceRecordCallbackImp;
        }
    }

    public void setCallback(JsonCmdResultInterface forceRecordInterface){
        mForceRecordInterface = forceRecordInterface;
    }

    public JsonCmdResultInterface getCallback(){
        if(mForceRecordInterface != null){
            return mForceRecordInterface;
        }else{
            return null;
        }
    }


    @Override
    public void setJsonCmdResultCallback(String devId,int cmd, boolean isSuccess) {
        // Local copy so the null check and the call see the same listener.
        JsonCmdResultInterface mForceRecordInterface = getCallback();
        if(mForceRecordInterface != null){
            mForceRecordInterface.setJsonCmdResultCallback(devId,cmd ,isSuccess);
        }
    }

    @Override
    public void getJsonCmdResultCallback(String devId,int cmd, boolean isSuccess, int msgresult, JSONCMDIO jsoncmdio) {
        JsonCmdResultInterface mForceRecordInterface = getCallback();
        if(mForceRecordInterface != null){
            mForceRecordInterface.getJsonCmdResultCallback(devId,cmd,isSuccess, msgresult,jsoncmdio);
        }
    }
}
