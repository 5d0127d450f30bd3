/*
 * Forwards user-info change notices, each carrying an int prefsType, from a shared instance to one
 * listener, logging each notice first when isLog is on.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.Push_UserInofChangeInterface;
import com.sylato.util.LogHelper;

public class Push_UserInfoChangeCallback_Manager implements Push_UserInofChangeInterface {
    public static boolean isLog = true;
    private static Push_UserInfoChangeCallback_Manager manager;

    private Push_UserInofChangeInterface mCallback=null;

    public Push_UserInofChangeInterface getCallback() {
        return mCallback==null?null:mCallback;
    }

    public void setmCallback(Push_UserInofChangeInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Creation is guarded by the outer null test while the class lock is held, so concurrent first
     * calls still produce one instance.
     */
    public static Push_UserInfoChangeCallback_Manager getInstance(){
        synchronized (Push_UserInfoChangeCallback_Manager.class){
            if (manager==null){
                synchronized (Push_UserInfoChangeCallback_Manager.class){
                    manager=new Push_UserInfoChangeCallback_Manager();
                }
            }

            return manager;
        }
    }

    @Override
    public void push_UserInofChange(int prefsType) {
        Push_UserInofChangeInterface callback = getCallback();
        if (callback!=null){
            if(isLog){
                // The log line omits prefsType, so the logged text is the same for every notice.
                LogHelper.d(getClass().getSimpleName(),"回调 push_UserInofChange  ");
            }
            callback.push_UserInofChange(prefsType);
        }
    }
}
