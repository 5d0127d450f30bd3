package com.sylato.manager;

import com.sylato.manager.callbackif.FlashMusicInterface;

/**
 * Forwards flash-and-music set and get results, tagged with a device id, to one registered
 * listener. getInstance returns a single shared instance, setCallback replaces the listener, and
 * each result is dropped when no listener is set.
 */
public class FlashMusicCallbackImp implements FlashMusicInterface {
    /**
     * Both fields are volatile, so a listener set on one thread is seen by the thread that
     * delivers results.
     */
    private volatile static FlashMusicCallbackImp mFlashMusicCallbackImp;
    private volatile static  FlashMusicInterface mFlashMusicInterface;

    private FlashMusicCallbackImp(){
    }

    public static FlashMusicCallbackImp getInstance(){
        synchronized (FlashMusicCallbackImp.class){
            if(mFlashMusicCallbackImp==null){
                mFlashMusicCallbackImp=new FlashMusicCallbackImp();
            }
            return mFlashMusicCallbackImp;
        }
    }

    public void setCallback(FlashMusicInterface flashMusicInterface){
        mFlashMusicInterface = flashMusicInterface;
    }

    public FlashMusicInterface getCallback(){
        if(mFlashMusicInterface != null){
            return mFlashMusicInterface;
        }else{
            return null;
        }
    }

    @Override
    public void setFlashMusicCallback(String devId, boolean isSuccess) {
        FlashMusicInterface callback = getCallback();
        if(callback != null){
            callback.setFlashMusicCallback(devId ,isSuccess);
        }
    }

    @Override
    public void getFlashMusicCallback(String devId, boolean isSuccess, int msgresult) {
        FlashMusicInterface callback = getCallback();
        if(callback != null){
            callback.getFlashMusicCallback(devId,isSuccess, msgresult);
        }
    }
}
