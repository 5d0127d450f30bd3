package com.sylato.manager.callbackif;

import com.sylato.bean.DoorBellLog;

/**
 * Results relayed by DoorBellLogCallBack to the screen that listens.
 */
public interface DoorBellLogInterface {
    void getDoorBellLog(boolean result, boolean isFinish, DoorBellLog data);
    void getFingerLockLogs(boolean result, boolean isFinish, DoorBellLog data);
}
