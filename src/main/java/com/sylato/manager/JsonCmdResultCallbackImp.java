package com.sylato.manager;

import com.tutk.IOTC.JSONCMDIO;
import com.sylato.manager.callbackif.JsonCmdResultInterface;

/**
 * Relays JSON command results to one registered listener. Set results carry the device id, command
 * number and success flag; get results also carry a result code and the JSONCMDIO payload.
 * getInstance returns a single shared instance, and setCallback replaces the listener; nothing is
 * delivered while it is null.
 */
public class JsonCmdResultCallbackImp implements JsonCmdResultInterface {
    private static JsonCmdResultCallbackImp mJsonCmdResultCallbackImp;
    private static  JsonCmdResultInterface mJsonCmdResultInterface;

    private JsonCmdResultCallbackImp(){
    }

    public static JsonCmdResultCallbackImp getInstance(){
        synchronized (JsonCmdResultCallbackImp.class){
            if(mJsonCmdResultCallbackImp==null){
                mJsonCmdResultCallbackImp=new JsonCmdResultCallbackImp();
            }
            return mJsonCmdResultCallbackImp;
        }
    }

    public void setCallback(JsonCmdResultInterface jsonCmdResultInterface){
        mJsonCmdResultInterface = jsonCmdResultInterface;
    }

    public JsonCmdResultInterface getCallback(){
        if(mJsonCmdResultInterface != null){
            return mJsonCmdResultInterface;
        }else{
            return null;
        }
    }


    @Override
    public void setJsonCmdResultCallback(String devId,int cmd, boolean isSuccess) {
        JsonCmdResultInterface callback = getCallback();
        if(callback != null){
            callback.setJsonCmdResultCallback(devId,cmd ,isSuccess);
        }
    }

    @Override
    public void getJsonCmdResultCallback(String devId,int cmd, boolean isSuccess, int msgresult, JSONCMDIO jsoncmdio) {
        JsonCmdResultInterface callback = getCallback();
        if(callback != null){
            callback.getJsonCmdResultCallback(devId,cmd,isSuccess, msgresult,jsoncmdio);
        }
    }
}
