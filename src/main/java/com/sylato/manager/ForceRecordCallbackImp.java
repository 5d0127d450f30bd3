package com.sylato.manager;

import com.sylato.manager.callbackif.ForceRecordInterface;

/**
 * Passes forced-recording set and get results, each carrying its device id, to the single listener
 * registered through setCallback. getInstance creates the shared instance under the class lock on
 * first use. A later registration replaces the earlier one, and results are dropped while no
 * listener is set.
 */
public class ForceRecordCallbackImp implements ForceRecordInterface {
    /**
     * Volatile, so a listener stored by one thread is visible to whichever thread calls the
     * forwarding methods.
     */
    private volatile static ForceRecordCallbackImp mForceRecordCallbackImp;
    private volatile static  ForceRecordInterface mForceRecordInterface;

    private ForceRecordCallbackImp(){
    }

    public static ForceRecordCallbackImp getInstance(){
        synchronized (ForceRecordCallbackImp.class){
            if(mForceRecordCallbackImp==null){
                mForceRecordCallbackImp=new ForceRecordCallbackImp();
            }
            return mForceRecordCallbackImp;
        }
    }

    public void setCallback(ForceRecordInterface forceRecordInterface){
        mForceRecordInterface = forceRecordInterface;
    }

    public ForceRecordInterface getCallback(){
        if(mForceRecordInterface != null){
            return mForceRecordInterface;
        }else{
            return null;
        }
    }

    @Override
    public void setForceRecordCallback(String devId, boolean isSuccess) {
        ForceRecordInterface callback = getCallback();
        if(callback != null){
            callback.setForceRecordCallback(devId ,isSuccess);
        }
    }

    @Override
    public void getForceRecordCallback(String devId, boolean isSuccess, int msgresult) {
        ForceRecordInterface callback = getCallback();
        if(callback != null){
            callback.getForceRecordCallback(devId,isSuccess, msgresult);
        }
    }
}
