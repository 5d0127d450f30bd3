package com.sylato.manager;

import com.sylato.manager.callbackif.HumanDetectionInterface;

/**
 * Holder for one human-detection listener; status updates are dropped while none is set.
 */
public class HumanDetectionCallback implements HumanDetectionInterface{
    private static HumanDetectionCallback mLedSemaphoreCallback;
    private static HumanDetectionInterface mHumanDetectionInterface;

    private HumanDetectionCallback(){
    }

    public static HumanDetectionCallback getInstance(){
        // Double-checked creation without volatile, unlike the fully locked getters elsewhere.
        if(mLedSemaphoreCallback ==null){
            synchronized (HumanDetectionCallback.class){
                if(mLedSemaphoreCallback ==null){
                    mLedSemaphoreCallback =new HumanDetectionCallback();
                }
            }
        }
        return mLedSemaphoreCallback;
    }

    public void setCallback(HumanDetectionInterface md){
        mHumanDetectionInterface = md;
    }

    public HumanDetectionInterface getCallback(){
        if(mHumanDetectionInterface != null){
            return mHumanDetectionInterface;
        }else{
            return null;
        }
    }
    @Override
    public void getHumanDetectionStatus(boolean result) {
        HumanDetectionInterface humanDetectionInterface = getCallback();
        if(humanDetectionInterface!=null){
            humanDetectionInterface.getHumanDetectionStatus(result);
        }
    }
}
