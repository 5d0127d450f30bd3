package com.sylato.manager.callbackif;

import org.json.JSONObject;

/**
 * Results relayed by KannSkyDoorBellWorkModeCallback to the screen that listens.
 */
public interface KannskyDoorbellLowPowerWorkModeInterface {
    void getPirInfomation(boolean isSuccess, JSONObject info);
    void setPirInfomation(boolean isSuccess);
}
