/*
 * Holds one row of shared settings as a DBFlow model: a string id plus four boolean flags, read
 * and written through plain getters and setters. Class_0604_CommonSetting_Table maps these fields
 * to table columns keyed by id.
 */
package com.rensatra.app.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description : 设置公共属性
 */
@Deprecated
public class Class_0604_CommonSetting extends BaseModel {
    /**
     * Primary key of the row; loading a row whose id column is NULL sets this to null.
     */
    private String id;
    //默认放音
    private boolean playDefaultAudio;

    /**
     * Kept in its own INTEGER column next to the other flags, and loaded as false when that column
     * is missing or NULL.
     */
    private boolean playblackDefaultAudio;

    //告警时振动
    private boolean alarmVibration;

    //告警时振铃
    private boolean alarmBell;

    public boolean isPlayDefaultAudio() {
        return playDefaultAudio;
    }

    public void setPlayDefaultAudio(boolean playDefaultAudio) {
        this.playDefaultAudio = playDefaultAudio;
    }

    public boolean isPlayblackDefaultAudio() {
        return playblackDefaultAudio;
    }

    public void setPlayblackDefaultAudio(boolean playblackDefaultAudio) {
        this.playblackDefaultAudio = playblackDefaultAudio;
    }

    public boolean isAlarmVibration() {
        return alarmVibration;
    }

    public void setAlarmVibration(boolean alarmVibration) {
        this.alarmVibration = alarmVibration;
    }

    public boolean isAlarmBell() {
        return alarmBell;
    }

    public void setAlarmBell(boolean alarmBell) {
        this.alarmBell = alarmBell;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
