/*
 * Relays PTZ argument read and write results from one shared instance to a single PTZargsInterface
 * listener; with no listener, the results are discarded.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PTZargsInterface;

public class PTZargsCallback implements PTZargsInterface {
    private static PTZargsCallback manager;

    private PTZargsInterface mCallback = null;

    public PTZargsInterface getCallback() {
        return mCallback == null ? null : mCallback;
    }

    public void setmCallback(PTZargsInterface mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * Synchronized on this class, so the null test and the creation cannot interleave between
     * threads, and one instance is returned to all callers.
     */
    public static synchronized PTZargsCallback getInstance(){
        if (manager == null) {
            synchronized (Nvr_Manager.class) {
                manager = new PTZargsCallback();
            }
        }

        return manager;
    }

    @Override
    public void getPTZargs(int value) {
        // The raw int is passed through unchanged; this class gives the value no meaning of its
        // own.
        PTZargsInterface callback = getCallback();
        if (callback != null) {

            callback.getPTZargs(value);
        }
    }

    @Override
    public void setPTZargs(boolean isSuccess) {
        PTZargsInterface callback = getCallback();
        if (callback != null) {

            callback.setPTZargs(isSuccess);
        }
    }
}
