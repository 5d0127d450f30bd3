package com.sylato.manager;

import com.sylato.manager.callbackif.HumanDetectionInterface;

/**
 * Forwards human-detection status results to the one listener set through setCallback, dropping
 * them when none is registered; getInstance returns a lazily built shared instance.
 */
public class HumanDetectionCallback implements HumanDetectionInterface{
    private static HumanDetectionCallback mHumanDetectionCallback;
    private static HumanDetectionInterface mHumanDetectionInterface;

    private HumanDetectionCallback(){
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two first callers from each building one.
     */
    public static HumanDetectionCallback getInstance(){
        if(mHumanDetectionCallback ==null){
            synchronized (HumanDetectionCallback.class){
                if(mHumanDetectionCallback ==null){
                    mHumanDetectionCallback =new HumanDetectionCallback();
                }
            }
        }
        return mHumanDetectionCallback;
    }

    public void setCallback(HumanDetectionInterface humanDetectionInterface){
        mHumanDetectionInterface = humanDetectionInterface;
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
