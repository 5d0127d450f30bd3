/*
 * Routes playback control results from one shared instance to the single registered
 * PlaybackResultInterface listener, dropping them when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PlaybackResultInterface;

public class PlayBackResult_Manager implements PlaybackResultInterface {

    public static boolean isLog = true;

    private static PlayBackResult_Manager manager;

    private PlaybackResultInterface mCallback=null;

    public PlaybackResultInterface getCallback() {
        return mCallback==null?null:mCallback;
    }

    public void setmCallback(PlaybackResultInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The class lock is held for the check, the creation and the return, so concurrent first calls
     * yield one instance.
     */
    public static PlayBackResult_Manager getInstance(){
        synchronized (PlayBackResult_Manager.class){
            if (manager==null){
                synchronized (PlayBackResult_Manager.class){
                    if (manager==null){
                        manager=new PlayBackResult_Manager();
                    }
                }
            }

            return manager;
        }
    }

    @Override
    public void push_PlaybackResult(int Result, int PlaybackControlCmd, int avIndex) {
        PlaybackResultInterface callback = getCallback();
        if (callback!=null){

            // The result, the command and the AV index pass through in the order they arrived;
            // this class neither checks nor changes them.
            callback.push_PlaybackResult(Result, PlaybackControlCmd,avIndex);

        }

    }
}
