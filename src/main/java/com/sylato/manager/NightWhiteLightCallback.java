/*
 * Forwards the night white-light status flag to one NightWhiteLightInterface listener through a
 * lazily built single instance. The instance and the listener are both static volatile fields. As
 * a result, the double-checked getInstance publishes a fully built object, and a listener set on
 * one thread is visible to the relay on another.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.NightWhiteLightInterface;

public class NightWhiteLightCallback implements NightWhiteLightInterface {
    private volatile static NightWhiteLightCallback mNightWhiteLightCallback;
    private static volatile NightWhiteLightInterface mNightWhiteLightInterface;

    public static NightWhiteLightCallback getInstance() {
        if (mNightWhiteLightCallback == null) {
            synchronized (NightWhiteLightCallback.class) {
                if (mNightWhiteLightCallback == null) {
                    mNightWhiteLightCallback = new NightWhiteLightCallback();
                }
            }
        }
        return mNightWhiteLightCallback;
    }

    private NightWhiteLightCallback() {}

    public void setCallback(NightWhiteLightInterface nightWhiteLightInterface){
        mNightWhiteLightInterface = nightWhiteLightInterface;
    }

    public NightWhiteLightInterface getCallback(){
        if (mNightWhiteLightInterface != null){
            return mNightWhiteLightInterface;
        }else {
            return null;
        }
    }


    @Override
    public void getNightWhiteLightStatus(boolean status) {
        // With no listener set, the status is dropped, not kept for later.
        NightWhiteLightInterface nightWhiteLightInterface = getCallback();
        if (nightWhiteLightInterface != null){
            nightWhiteLightInterface.getNightWhiteLightStatus(status);
        }
    }
}
