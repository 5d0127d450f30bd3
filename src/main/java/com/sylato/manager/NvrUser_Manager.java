/*
 * Forwards NVR user-management replies (user list, add, delete, edit) to one
 * NvrUserManagerInterface listener, set with setmCallback on the object that getInstance returns.
 * Each method returns quietly when no listener is set. The add, delete and edit replies are also
 * logged when isLog is true, while the user-list reply is forwarded without logging.
 */
package com.sylato.manager;

import com.sylato.bean.NvrUser;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.util.LogHelper;

public class NvrUser_Manager implements NvrUserManagerInterface {

    private static NvrUser_Manager manager;
    /**
     * Static, so it switches logging for all callers at once.
     */
    public static boolean isLog = true;
    private NvrUserManagerInterface mCallback = null;

    public NvrUserManagerInterface getCallback(){
        if (mCallback != null){
            return mCallback;
        }else {
            return null;
        }
    }

    public void setmCallback(NvrUserManagerInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static NvrUser_Manager getInstance(){
        // The null check and the creation are done under the class lock on every call, so only one
        // instance is built.
        synchronized (NvrUser_Manager.class){
            if (manager == null){
                manager  = new NvrUser_Manager();
            }
        }

        return manager;
    }

    @Override
    public void getNvrUserList(boolean isSuc, NvrUser nvrUser) {
        NvrUserManagerInterface callback = getCallback();
        if (callback != null){
            // nvrUser is passed on as is, with no null check, together with the success flag.
            callback.getNvrUserList(isSuc,nvrUser);
        }

    }

    @Override
    public void addNvrUser(boolean isSuc) {
        NvrUserManagerInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(),"NvrUser respon AddNvrUser result = " + isSuc);
            }
            callback.addNvrUser(isSuc);
        }
    }

    @Override
    public void delNvrUser(boolean isSuc) {
        NvrUserManagerInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(),"NvrUser respon delNvrUser result = " + isSuc);
            }
            callback.delNvrUser(isSuc);
        }
    }

    @Override
    public void editNvrUser(boolean isSuc) {
        NvrUserManagerInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon editNvrUser result = " + isSuc);
            }
            callback.editNvrUser(isSuc);
        }
    }
}
