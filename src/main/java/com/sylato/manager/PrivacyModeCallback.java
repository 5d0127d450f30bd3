/*
 * Forwards privacy-mode set and get results, each tagged with a device uid, from a singleton to
 * one listener kept in a static volatile field. Results are dropped when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PrivacyModeInterface;

public class PrivacyModeCallback implements PrivacyModeInterface {

    /**
     * Volatile, so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile PrivacyModeCallback mPrivacyModeCallback;
    /**
     * Volatile, so a listener set on one thread is seen by forwarders running on another thread.
     */
    private static volatile PrivacyModeInterface mPrivacyModeInterface;

    private PrivacyModeCallback() {}

    /**
     * Double-checked locking: once the instance exists, calls return without taking the lock, and
     * the inner check stops two first callers from each building an object.
     */
    public static PrivacyModeCallback getInstance() {
        if (mPrivacyModeCallback == null) {
            synchronized (PrivacyModeCallback.class) {
                if (mPrivacyModeCallback == null) {
                    mPrivacyModeCallback = new PrivacyModeCallback();
                }
            }
        }

        return mPrivacyModeCallback;
    }

    /**
     * Passing null clears the listener; any other value replaces the current one.
     */
    public void setCallback(PrivacyModeInterface listener) {
        mPrivacyModeInterface = null;

        if (listener != null) {
            mPrivacyModeInterface = listener;
        }
    }

    public PrivacyModeInterface getCallback() {
        return mPrivacyModeInterface != null ? mPrivacyModeInterface : null;
    }

    @Override
    public void setPrivateModeCallback(String uid, boolean isSet) {
        PrivacyModeInterface callback = getCallback();
        if (callback != null) {
            callback.setPrivateModeCallback(uid, isSet);
        }
    }

    @Override
    public void getPrivateModeCallback(String uid, boolean isEnd, int status) {
        PrivacyModeInterface callback = getCallback();
        if (callback != null) {
            callback.getPrivateModeCallback(uid, isEnd, status);
        }
    }
}
