/*
 * Relays white light brightness and delay close time readings, plus the result of setting them, to
 * one registered listener through a shared instance. Results that arrive with no listener set are
 * dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.WhiteLightInfoInterface;

public class WhiteLightInfoCallbackManager implements WhiteLightInfoInterface {
    private static volatile WhiteLightInfoCallbackManager manager = null;
    private WhiteLightInfoInterface mCallback = null;

    public WhiteLightInfoInterface getCallback() {
        if (mCallback != null){
            return mCallback;
        }
        return null;
    }

    public void setmCallback(WhiteLightInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The method itself is synchronized on the class, so the nested block and the second check
     * only run while that lock is already held, and one instance is created.
     */
    public static synchronized WhiteLightInfoCallbackManager getInstance(){

        if (manager == null) {
            synchronized (Nvr_Manager.class) {
                if (manager == null) {
                    manager = new WhiteLightInfoCallbackManager();
                }
            }
        }
        return manager;
    }


    @Override
    public void getWhiteLightInfo(int brightness, int delayCloseTime) {
        WhiteLightInfoInterface callback = getCallback();
        if (callback != null){
            callback.getWhiteLightInfo(brightness,delayCloseTime);
        }
    }

    @Override
    public void setWhiteLightInfo(boolean result) {
        WhiteLightInfoInterface callback = getCallback();
        if (callback != null){
            callback.setWhiteLightInfo(result);
        }
    }
}
