/*
 * Hands the results of reading and setting a PIR level to one listener held in a static field,
 * through a singleton that can only be obtained from getInstance. Set results and level reads
 * arrive on separate methods, and the read carries an end flag alongside the level.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PirSensitivetyLevelInterface;

/**
 * description: 获取，设置PIR感应距离回调
 */
public class PirSensitivetyLevelCallback implements PirSensitivetyLevelInterface {

    private static PirSensitivetyLevelCallback mPirSensitivetyLevelCallback;
    /**
     * Static, so the listener belongs to the class rather than to the instance; since only one
     * instance exists, the effect is the same.
     */
    private static PirSensitivetyLevelInterface mPirSensitivetyLevelInterface;

    private PirSensitivetyLevelCallback() {}

    /**
     * Every call takes the class lock, even after the instance exists, so the null test and the
     * construction never race.
     */
    public static PirSensitivetyLevelCallback getInstance() {
        synchronized (PirSensitivetyLevelCallback.class) {

            if (mPirSensitivetyLevelCallback == null) {
                mPirSensitivetyLevelCallback = new PirSensitivetyLevelCallback();
            }

            return mPirSensitivetyLevelCallback;
        }
    }

    /**
     * Clearing first and then assigning only a non-null listener means setCallback(null) detaches
     * the listener, while any other value replaces it.
     */
    public void setCallback(PirSensitivetyLevelInterface listener) {
        mPirSensitivetyLevelInterface = null;

        if (listener != null) {
            mPirSensitivetyLevelInterface = listener;
        }
    }

    public PirSensitivetyLevelInterface getCallback() {
        return mPirSensitivetyLevelInterface != null ? mPirSensitivetyLevelInterface : null;
    }

    @Override
    public void setPirSensitivetyCallback(boolean isSet) {
        // A single read into a local keeps the check and the call consistent if setCallback runs
        // on another thread.
        PirSensitivetyLevelInterface callback = getCallback();
        if (callback != null) {
            callback.setPirSensitivetyCallback(isSet);
        }
    }

    @Override
    public void getPirSensitivetyLevelCallback(boolean isEnd, int level) {
        PirSensitivetyLevelInterface callback = getCallback();
        if (callback != null) {
            callback.getPirSensitivetyLevelCallback(isEnd, level);
        }
    }

}
