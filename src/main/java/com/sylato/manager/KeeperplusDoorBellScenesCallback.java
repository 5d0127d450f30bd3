/*
 * Relays door-bell linked-camera results (add, list fetch, delete) to whichever
 * KeeperplusDoorBellScenesInterface listener was last registered. getInstance creates one instance
 * lazily. The instance and the listener both live in static fields, so all callers share the same
 * listener. Each relay method reads the listener once and drops the event when none is set.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.KeeperplusDoorBellScenesInterface;

public class KeeperplusDoorBellScenesCallback implements KeeperplusDoorBellScenesInterface {
    private static KeeperplusDoorBellScenesCallback mKeeperplusDoorBellScenesCallback;
    /**
     * Static, so setCallback replaces the listener for every caller, and a later registration
     * overwrites an earlier one.
     */
    private static KeeperplusDoorBellScenesInterface mKeeperplusDoorBellScenesInterface;

    public static KeeperplusDoorBellScenesCallback getInstance() {
        // The check and the creation both run under the class lock on every call, so two first
        // callers cannot each build an instance.
        synchronized (KeeperplusDoorBellScenesCallback.class) {
            if (mKeeperplusDoorBellScenesCallback == null) {
                mKeeperplusDoorBellScenesCallback = new KeeperplusDoorBellScenesCallback();
            }
        }
        return mKeeperplusDoorBellScenesCallback;
    }

    private KeeperplusDoorBellScenesCallback(){}

    public void setCallback(KeeperplusDoorBellScenesInterface keeperplusDoorBellScenesInterface){
        mKeeperplusDoorBellScenesInterface = keeperplusDoorBellScenesInterface;
    }

    /**
     * Returns null when no listener has been set, and the relay methods below test for that case.
     */
    public KeeperplusDoorBellScenesInterface getCallback(){
        if (mKeeperplusDoorBellScenesInterface != null){
            return mKeeperplusDoorBellScenesInterface;
        }else {
            return null;
        }
    }


    @Override
    public void addLinkedCameraCallback(boolean isSuccess) {
        // Copying the listener into a local keeps the null check and the call on the same object,
        // even if setCallback runs in between.
        KeeperplusDoorBellScenesInterface keeperplusDoorBellScenesInterface = getCallback();
        if (keeperplusDoorBellScenesInterface != null){
            keeperplusDoorBellScenesInterface.addLinkedCameraCallback(isSuccess);

        }
    }

    @Override
    public void getLinkedCameraListCallback(boolean result, boolean isReset, DeviceInfo deviceInfo) {
        KeeperplusDoorBellScenesInterface keeperplusDoorBellScenesInterface = getCallback();
        if (keeperplusDoorBellScenesInterface != null){
            // result, isReset and deviceInfo are passed through unchanged, with no null check on
            // deviceInfo.
            keeperplusDoorBellScenesInterface.getLinkedCameraListCallback(result,isReset,deviceInfo);

        }
    }

    @Override
    public void delLinkedCemeraListCallback(boolean isSuccess) {
        KeeperplusDoorBellScenesInterface keeperplusDoorBellScenesInterface = getCallback();
        if (keeperplusDoorBellScenesInterface != null){
            keeperplusDoorBellScenesInterface.delLinkedCemeraListCallback(isSuccess);

        }
    }
}
