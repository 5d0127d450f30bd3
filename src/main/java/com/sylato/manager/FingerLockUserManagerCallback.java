package com.sylato.manager;

import com.sylato.bean.FingerLockBean;
import com.sylato.manager.callbackif.FingerLockUserManagerInterface;

/**
 * Relays fingerprint lock user results (list, add, edit, delete and open-lock) to whichever
 * listener last registered. getInstance returns one shared instance, setCallback stores the
 * listener in a static field, and each interface method passes its arguments to that listener
 * unchanged. When no listener is set, the result is dropped without error.
 */
public class FingerLockUserManagerCallback implements FingerLockUserManagerInterface{
    private static FingerLockUserManagerCallback mFingerLockUserManagerCallback;
    private static FingerLockUserManagerInterface mFingerLockUserManagerInterface;

    private FingerLockUserManagerCallback(){
    }

    /**
     * Creation and return both happen inside the class lock, so two first callers cannot each
     * build an instance.
     */
    public static FingerLockUserManagerCallback getInstance(){
        synchronized (FingerLockUserManagerCallback.class){
            if(mFingerLockUserManagerCallback==null){
                mFingerLockUserManagerCallback=new FingerLockUserManagerCallback();
            }
            return mFingerLockUserManagerCallback;
        }
    }

    /**
     * Only one listener is held, so a screen that registers replaces the one registered before it,
     * which then stops receiving results.
     */
    public void setCallback(FingerLockUserManagerInterface fingerLockUserManagerInterface){
        mFingerLockUserManagerInterface = fingerLockUserManagerInterface;
    }

    public FingerLockUserManagerInterface getCallback(){
        if(mFingerLockUserManagerInterface != null){
            return mFingerLockUserManagerInterface;
        }else{
            return null;
        }
    }
    @Override
    public void getFingerLockUsersList(boolean isSuccess,FingerLockBean fingerLockBean){
        FingerLockUserManagerInterface callback = getCallback();
        if(callback != null){
            callback.getFingerLockUsersList(isSuccess,fingerLockBean);
        }

    }
    @Override
    public void addFingerLockUser(boolean isSuccess,int userId) {
        FingerLockUserManagerInterface callback = getCallback();
        if(callback != null){
            callback.addFingerLockUser(isSuccess,userId);
        }
    }
    @Override
    public void editFingerLockUser(boolean isSuccess) {
        FingerLockUserManagerInterface callback = getCallback();
        if(callback != null){
            callback.editFingerLockUser(isSuccess);
        }
    }
    @Override
    public void  delFingerLockUser(boolean isSuccess) {
        FingerLockUserManagerInterface callback = getCallback();
        if(callback != null){
            callback.delFingerLockUser(isSuccess);
        }
    }
    @Override
    public void openLockCallback(boolean isSuccess) {
        FingerLockUserManagerInterface callback = getCallback();
        if(callback != null){
            callback.openLockCallback(isSuccess);
        }
    }

}
