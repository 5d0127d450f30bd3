/*
 * Delivers PTZ track status results from a singleton to one listener held in a static field,
 * ignoring them when no listener is registered.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PtzTrackInterface;

/**
 * 描述：巡航
 */
public class PtzTrackCallback implements PtzTrackInterface {
    private static PtzTrackCallback mPtzTrackCallback;
    private static PtzTrackInterface mPtzTrackInterface;

    private PtzTrackCallback() {}

    /**
     * Only callers that see a null instance enter the lock, and the repeated check inside ensures
     * that a single instance is created.
     */
    public static PtzTrackCallback getInstance() {

        if (mPtzTrackCallback == null) {
            synchronized (PirSensitivitySettingCallback.class) {
                if (mPtzTrackCallback == null) {
                    mPtzTrackCallback = new PtzTrackCallback();
                }

                return mPtzTrackCallback;
            }
        }

        return mPtzTrackCallback;
    }

    /**
     * setCallback(null) leaves no listener; a non-null argument replaces the previous one.
     */
    public void setCallback(PtzTrackInterface listener) {
        mPtzTrackInterface = null;

        if (listener != null) {
            mPtzTrackInterface = listener;
        }
    }

    public PtzTrackInterface getCallback() {
        return mPtzTrackInterface != null ? mPtzTrackInterface : null;
    }

    @Override
    public void setPtzTrackStatus(boolean isSuccess) {
        // Reads the static field directly, which is the same listener that getCallback would
        // return.
        if (mPtzTrackInterface != null) {
            mPtzTrackInterface.setPtzTrackStatus(isSuccess);
        }
    }
}
