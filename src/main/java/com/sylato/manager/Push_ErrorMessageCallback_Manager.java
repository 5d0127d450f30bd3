/*
 * Passes error codes for a device uid to a single registered listener through a shared instance.
 * When isLog is on and a listener is set, each code is logged twice.
 */
package com.sylato.manager;

import android.util.Log;

import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.LogHelper;

public class Push_ErrorMessageCallback_Manager implements Push_ErrorMessageInterface {
    public static boolean isLog = true;

    private static volatile Push_ErrorMessageCallback_Manager manager;

    private Push_ErrorMessageInterface mCallback=null;

    public Push_ErrorMessageInterface getCallback() {
        return mCallback==null?null:mCallback;
    }

    public void setmCallback(Push_ErrorMessageInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The check and the creation both run under the class lock, so one instance results even if
     * first calls race.
     */
    public static Push_ErrorMessageCallback_Manager getInstance(){
        synchronized (Push_ErrorMessageCallback_Manager.class){
            if (manager==null){
                synchronized (Push_ErrorMessageCallback_Manager.class){
                    if (manager==null){
                        manager=new Push_ErrorMessageCallback_Manager();
                    }
                }
            }

            return manager;
        }
    }

    @Override
    public void push_ErrorMessage(String uid, int ErrorCode) {
        Push_ErrorMessageInterface callback = getCallback();
        if (callback!=null){
            if(isLog){
                // Logs through LogHelper and also directly through android.util.Log under the tag
                // re, so the code appears in both outputs. Neither line runs when no listener is
                // registered.
                LogHelper.d(getClass().getSimpleName(),"回调 push_ErrorMessage ErrorCode= "+ErrorCode);
                Log.i("re",ErrorCode+"====================ErrorCode");
            }
            callback.push_ErrorMessage(uid, ErrorCode);
        }
    }
}
