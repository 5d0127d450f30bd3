/*
 * Forwards OSS switch and flag-clear results, each with a device uid and a success flag, from one
 * shared instance to the single registered OSSInterface listener. Results are dropped when no
 * listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.OSSInterface;

public class OssCallbackManager implements OSSInterface {
    private static OssCallbackManager manager;

    private OSSInterface mCallback = null;

    public OSSInterface getCallback() {
        return mCallback == null ? null : mCallback;
    }

    public void setmCallback(OSSInterface mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * The whole method is synchronized on this class, so racing first calls still create only one
     * instance.
     */
    public static synchronized OssCallbackManager getInstance(){
        if (manager == null) {
            synchronized (Nvr_Manager.class) {
                manager = new OssCallbackManager();
            }
        }

        return manager;
    }

    @Override
    public void setOssSwitchCallback(String uid, boolean success) {
        // The local copy keeps the check and the call on the same listener even if it is swapped
        // concurrently.
        OSSInterface callback = getCallback();
        if (callback != null) {

            callback.setOssSwitchCallback(uid, success);
        }
    }

    @Override
    public void clearOssFlagCallback(String uid, boolean success) {
        OSSInterface callback = getCallback();
        if (callback != null) {
            callback.clearOssFlagCallback(uid, success);
        }
    }
}
