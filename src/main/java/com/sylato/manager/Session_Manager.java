/*
 * Forwards the results of channel creation, exit and reconnection to a single registered listener
 * through one shared instance. Each handler reads the listener once, logs the event through
 * LogHelper when the static isLog flag is on, and then passes the same arguments on. With no
 * listener registered, nothing is logged or forwarded, so log lines only appear while a listener
 * is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.LogHelper;

/**
 * 此类是管理信道连接的回调类
 */
public class Session_Manager implements SessionManagerInterface{
    /**
     * This flag is public and static, so any code can switch the log output of all three handlers
     * on or off at once; it starts on.
     */
    public static boolean isLog = true;
    private static volatile Session_Manager manager = null;
    private SessionManagerInterface mCallback = null;

    public SessionManagerInterface getCallback() {
        if (mCallback != null){
            return mCallback;
        }
        return null;
    }

    public void setmCallback(SessionManagerInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static Session_Manager getInstance(){
        synchronized (Session_Manager.class) {
            if (manager == null) {
                synchronized (Session_Manager.class) {
                    if (manager == null) {
                        manager = new Session_Manager();
                    }
                }
            }
            return manager;
        }
    }

    @Override
    public void creatSessionChannel(boolean result) {
        // The listener is read into a local once, so the null check and the call use the same
        // object even if setmCallback runs in between.
        SessionManagerInterface callback = getCallback();
        if (callback != null){
            if(isLog)
                LogHelper.tipOutPut(getClass().getSimpleName() , "Session respon creatChannel result = "+result);
            callback.creatSessionChannel(result);
        }
    }

    @Override
    public void exitSessionChannel(boolean result) {
        SessionManagerInterface callback = getCallback();
        if (callback != null){
            if(isLog)
                LogHelper.tipOutPut(getClass().getSimpleName() , "Session respon exitChannel result = "+result);
            callback.exitSessionChannel(result);
        }
    }

    @Override
    public void channelReCon(String session_code, boolean result) {
        SessionManagerInterface callback = getCallback();
        if (callback != null){
            if(isLog)
                LogHelper.tipOutPut(getClass().getSimpleName() , "Session respon channelReCon uid = "+session_code+" , result = "+result);
            callback.channelReCon(session_code,result);
        }
    }
}
