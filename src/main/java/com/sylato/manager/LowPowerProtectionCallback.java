/*
 * Forwards a device's low-power-protection status flag to the LowPowerProtectionInterface listener
 * most recently passed to setCallback. The single instance is created under the class lock on
 * first use, and the listener is a static field shared by all callers.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LowPowerProtectionInterface;

public class LowPowerProtectionCallback implements LowPowerProtectionInterface {
    private static LowPowerProtectionCallback mLowPowerProtectionCallback;
    private static LowPowerProtectionInterface mLowPowerProtectionInterface;

    public static LowPowerProtectionCallback getInstance() {
        synchronized (LowPowerProtectionCallback.class) {
            if (mLowPowerProtectionCallback == null) {
                mLowPowerProtectionCallback = new LowPowerProtectionCallback();
            }
        }
        return mLowPowerProtectionCallback;
    }

    private LowPowerProtectionCallback(){}

    public void setCallback(LowPowerProtectionInterface lowPowerProtectionInterface){
        mLowPowerProtectionInterface = lowPowerProtectionInterface;
    }

    public LowPowerProtectionInterface getCallback(){
        if (mLowPowerProtectionInterface != null){
            return mLowPowerProtectionInterface;
        }else {
            return null;
        }
    }

    @Override
    public void getProtectionStatus(boolean isStatus) {
        // Reading the listener once into a local keeps the null check and the call on the same
        // object, even if setCallback runs in between.
        LowPowerProtectionInterface lowPowerProtectionInterface = getCallback();
        if (lowPowerProtectionInterface != null){
            lowPowerProtectionInterface.getProtectionStatus(isStatus);

        }
    }
}
