package com.sylato.manager;

import com.sylato.bean.DoorBellLog;
import com.sylato.manager.callbackif.DoorBellLogInterface;

/**
 * Relays door bell and fingerprint lock log results across the process. getInstance hands out a
 * single instance, setCallback keeps one listener in a static field, and each interface method
 * forwards its arguments unchanged to that listener. Registering again replaces the earlier
 * listener, passing null detaches it, and results that arrive with no listener are dropped.
 */
public class DoorBellLogCallBack implements DoorBellLogInterface{
    private static DoorBellLogCallBack mDoorBellLogCallBack;
    private static DoorBellLogInterface mDoorBellLogInterface;

    private DoorBellLogCallBack(){
    }

    /**
     * The whole check runs under the class lock, so concurrent first calls still build only one
     * instance.
     */
    public static DoorBellLogCallBack getInstance(){
        synchronized (DoorBellLogCallBack.class){
            if(mDoorBellLogCallBack==null){
                mDoorBellLogCallBack=new DoorBellLogCallBack();
            }
            return mDoorBellLogCallBack;
        }
    }

    public void setCallback(DoorBellLogInterface doorBellLogInterface){
        mDoorBellLogInterface = doorBellLogInterface;
    }

    public DoorBellLogInterface getCallback(){
        if(mDoorBellLogInterface != null){
            return mDoorBellLogInterface;
        }else{
            return null;
        }
    }
    @Override
    public void getDoorBellLog(boolean result, boolean isFinish, DoorBellLog data) {
        DoorBellLogInterface callback = getCallback();
        if(callback != null){
            callback.getDoorBellLog(result,isFinish,data);
        }
    }

    @Override
    public void getFingerLockLogs(boolean result, boolean isFinish, DoorBellLog data) {
        DoorBellLogInterface callback = getCallback();
        if(callback != null){
            callback.getFingerLockLogs(result,isFinish,data);
        }
    }
}
