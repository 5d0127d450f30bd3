/*
 * Forwards LED-semaphore status reports through a lazily created single instance to one
 * LedSemaphoreInterface listener held in a static field. When no listener is set,
 * getLedSemaphoreStatus does nothing.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LedSemaphoreInterface;

public class LedSemaphoreCallback implements LedSemaphoreInterface {
    private static LedSemaphoreCallback mLedSemaphoreCallback;
    private static LedSemaphoreInterface mLedSemaphoreInterface;

    public static LedSemaphoreCallback getInstance() {
        // The outer test skips the lock once the instance exists. The inner test stops a thread
        // that waited on the lock from building a second one.
        if (mLedSemaphoreCallback == null) {
            synchronized (LedSemaphoreCallback.class) {
                if (mLedSemaphoreCallback == null) {
                    mLedSemaphoreCallback = new LedSemaphoreCallback();
                }
            }
        }
        return mLedSemaphoreCallback;
    }

    private LedSemaphoreCallback(){}

    public void setCallback(LedSemaphoreInterface ledSemaphoreInterface){
        mLedSemaphoreInterface = ledSemaphoreInterface;
    }

    public LedSemaphoreInterface getCallback(){
        if (mLedSemaphoreInterface != null){
            return mLedSemaphoreInterface;
        }else {
            return null;
        }
    }

    @Override
    public void getLedSemaphoreStatus(boolean status) {
        LedSemaphoreInterface ledSemaphoreInterface = getCallback();
        if (ledSemaphoreInterface != null) {
            ledSemaphoreInterface.getLedSemaphoreStatus(status);
        }
    }
}
