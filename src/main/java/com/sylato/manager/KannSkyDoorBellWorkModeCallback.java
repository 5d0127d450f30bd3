package com.sylato.manager;

import com.sylato.manager.callbackif.KannskyDoorbellLowPowerWorkModeInterface;

import org.json.JSONObject;

/**
 * Forwards the doorbell's low-power PIR settings results, a read with its JSON details and a write
 * with only a success flag, to a single registered listener. getInstance builds the shared
 * instance under the class lock. setCallback stores the listener in a static field, and results
 * are dropped when it is null.
 */
public class KannSkyDoorBellWorkModeCallback implements KannskyDoorbellLowPowerWorkModeInterface{
    private static KannSkyDoorBellWorkModeCallback mKannSkyDoorBellWorkModeCallback ;
    private static KannskyDoorbellLowPowerWorkModeInterface mKannskyDoorbellLowPowerWorkModeInterface;

    private KannSkyDoorBellWorkModeCallback(){
    }

    public static KannSkyDoorBellWorkModeCallback getInstance(){
        synchronized (KannSkyDoorBellWorkModeCallback.class){
            if(mKannSkyDoorBellWorkModeCallback ==null){
                mKannSkyDoorBellWorkModeCallback =new KannSkyDoorBellWorkModeCallback();
            }
            return mKannSkyDoorBellWorkModeCallback;
        }
    }

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    public void setCallback(KannskyDoorbellLowPowerWorkModeInterface kannskyDoorbellLowPowerWorkModeInterface){
        mKannskyDoorbellLowPowerWorkModeInterface = kannskyDoorbellLowPowerWorkModeInterface;
    }

    public KannskyDoorbellLowPowerWorkModeInterface getCallback(){
        if(mKannskyDoorbellLowPowerWorkModeInterface != null){
            return mKannskyDoorbellLowPowerWorkModeInterface;
        }else{
            return null;
        }
    }
    @Override
    public void getPirInfomation(boolean isSuccess, JSONObject info) {
        KannskyDoorbellLowPowerWorkModeInterface callback = getCallback();
        if(callback != null){
            callback.getPirInfomation(isSuccess,info);
        }
    }

    @Override
    public void setPirInfomation(boolean isSuccess) {
        KannskyDoorbellLowPowerWorkModeInterface callback = getCallback();
        if(callback != null){
            callback.setPirInfomation(isSuccess);
        }
    }
}
