/*
 * Forwards sensor pairing outcomes to one Match_codeInterface listener through a shared instance.
 * Success and already-exists events carry an sSensorMatchCodeInfoType message, while timeout and
 * invalid events carry none. Each event is dropped when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.Match_codeInterface;

public class PushMatchCode_Manager implements Match_codeInterface {
    public static boolean isLog = true;

    private static PushMatchCode_Manager manager;

    private Match_codeInterface mCallback=null;

    public Match_codeInterface getCallback() {
        return mCallback==null?null:mCallback;
    }

    public void setmCallback(Match_codeInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The class lock covers the null test and the construction, so the first call from several
     * threads still builds only one instance.
     */
    public static PushMatchCode_Manager getInstance(){
        synchronized (PushMatchCode_Manager.class){
            if (manager==null){
                synchronized (PushMatchCode_Manager.class){
                    if (manager==null){
                        manager=new PushMatchCode_Manager();
                    }
                }
            }

            return manager;
        }
    }

    @Override
    public void push_MatchcodeSuccess(sSensorMatchCodeInfoType msg) {
        Match_codeInterface callback = getCallback();
        if (callback!=null){

            // msg is passed by reference without any checks, so a null msg reaches the listener as
            // null.
            callback.push_MatchcodeSuccess(msg);

        }


    }

    @Override
    public void push_MatchcodeTimeout() {
        // Same local-capture pattern as the success path, so swapping the listener concurrently
        // cannot split the check from the call.
        Match_codeInterface callback = getCallback();
        if (callback!=null){

            callback.push_MatchcodeTimeout();

        }
    }

    @Override
    public void push_MatchcodeExist(sSensorMatchCodeInfoType msg) {
        Match_codeInterface callback = getCallback();
        if (callback!=null){

            callback.push_MatchcodeExist(msg);

        }
    }

    @Override
    public void push_MatchcodeInvalid() {
        Match_codeInterface callback = getCallback();
        if (callback!=null){

            callback.push_MatchcodeInvalid();

        }
    }
}
