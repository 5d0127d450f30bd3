/*
 * Relays a registration type code for a fingerprint lock user from a singleton to one listener
 * stored in a static field, dropping it when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.RegistFingerLockIDInterface;

/**
 * description: 注册指纹锁用户id
 */
public class RegistFingerLockUserIDCallback implements RegistFingerLockIDInterface {

    private static RegistFingerLockUserIDCallback mRegistFingerLockUserIDCallback;
    private static RegistFingerLockIDInterface mRegistFingerLockIDInterface;

    private RegistFingerLockUserIDCallback() {}

    public static RegistFingerLockUserIDCallback getInstance() {
        // A class lock is held for the check and the creation, so racing first calls create only
        // one instance.
        synchronized (FingerLockUserManagerCallback.class) {

            if (mRegistFingerLockUserIDCallback == null) {
                mRegistFingerLockUserIDCallback = new RegistFingerLockUserIDCallback();
            }

            return mRegistFingerLockUserIDCallback;
        }
    }

    /**
     * setCallback(null) clears the listener; otherwise the new listener replaces the old one.
     */
    public void setCallback(RegistFingerLockIDInterface listener) {
        mRegistFingerLockIDInterface = null;

        if (listener != null) {
            mRegistFingerLockIDInterface = listener;
        }
    }

    public RegistFingerLockIDInterface getCallback() {
        return mRegistFingerLockIDInterface != null ? mRegistFingerLockIDInterface : null;
    }

    @Override
    public void registType(int type) {
        RegistFingerLockIDInterface callback = getCallback();
        if (callback != null) {
            // type is forwarded exactly as received.
            callback.registType(type);
        }
    }
}
