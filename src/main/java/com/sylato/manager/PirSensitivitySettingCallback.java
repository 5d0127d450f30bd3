/*
 * Forwards the PIR sensitivity status result from a private-constructor singleton to one listener
 * stored in a static field. Nothing happens when no listener is registered.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PirSensitivitySettingInterface;

/**
 * description: Pir感应灵敏度设置
 */
public class PirSensitivitySettingCallback implements PirSensitivitySettingInterface {
    private static PirSensitivitySettingInterface mPirSensitivitySettingInterface;
    private static PirSensitivitySettingCallback mPirSensitivitySettingCallback;

    private PirSensitivitySettingCallback() {}

    /**
     * Only calls made while the instance is still null take the class lock. The check is repeated
     * inside the lock so that two racing threads create just one object. Both return statements
     * yield the same field.
     */
    public static PirSensitivitySettingCallback getInstance() {

        if (mPirSensitivitySettingCallback == null) {
            synchronized (PirSensitivitySettingCallback.class) {
                if (mPirSensitivitySettingCallback == null) {
                    mPirSensitivitySettingCallback = new PirSensitivitySettingCallback();
                }

                return mPirSensitivitySettingCallback;
            }
        }

        return mPirSensitivitySettingCallback;
    }

    /**
     * A null listener clears the slot; a non-null one replaces the previous listener.
     */
    public void setCallback(PirSensitivitySettingInterface listener) {
        mPirSensitivitySettingInterface = null;

        if (listener != null) {
            mPirSensitivitySettingInterface = listener;
        }
    }

    public PirSensitivitySettingInterface getCallback() {
        return mPirSensitivitySettingInterface != null ? mPirSensitivitySettingInterface : null;
    }

    @Override
    public void getPIRSensitivityStatus(boolean isSuccess) {
        // Captured once so that the check and the forward act on the same listener.
        PirSensitivitySettingInterface callback = getCallback();
        if (callback != null) {
            callback.getPIRSensitivityStatus(isSuccess);
        }
    }
}
