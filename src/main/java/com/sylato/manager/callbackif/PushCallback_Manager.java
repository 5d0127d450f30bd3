/*
 * Lazily created singleton that passes Push_UserInfoInterface events on to one listener, which the
 * client supplies through setmCallback. Each event method reads the current listener, logs when
 * isLog is true, and forwards the same arguments. When no listener is set, the event is dropped
 * without logging.
 */
package com.sylato.manager.callbackif;

import com.sylato.manager.Push_UserInfoInterface;
import com.sylato.util.LogHelper;

public class PushCallback_Manager implements Push_UserInfoInterface {

    /**
     * Static switch shared by every call site, so turning it off silences forwarding logs
     * everywhere at once.
     */
    public static boolean isLog=true;
    //发布回调给客户
    private Push_UserInfoInterface mCallback =null;
    /**
     * Returns the field unchanged, which is null until setmCallback has been called.
     */
    public Push_UserInfoInterface getCallback() {
        if (mCallback != null){
            return mCallback;
        }else {
            return null;
        }
    }

    public void setmCallback(Push_UserInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    //让其他类可以直接使用,implements方法
    private static volatile PushCallback_Manager manager;
    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * once it is published, and the lock keeps two threads from each creating one.
     */
    public static PushCallback_Manager getInstance() {
        if (manager == null) {
            synchronized (PushCallback_Manager.class) {
                if (manager == null) {
                    manager = new PushCallback_Manager();
                }
            }
        }
        return manager;
    }

    @Override
    public void push_admin_registerUser(String userName, String pwd) {
        // Reads the listener once, so the null check and the call use the same reference even if
        // setmCallback runs in between.
        Push_UserInfoInterface callback=getCallback();
        if(callback!=null){
            if(isLog)LogHelper.d(this.getClass().getSimpleName(),"回调 push_admin_registerUser");
            callback.push_admin_registerUser(userName, pwd);
        }
    }

    @Override
    public void push_guest_registerUser(boolean isCanLook) {
        Push_UserInfoInterface callback=getCallback();
        if(callback!=null){
            if(isLog)LogHelper.d(this.getClass().getSimpleName(),"回调 push_guest_registerUser");
            callback.push_guest_registerUser(isCanLook);
        }
    }
}
