/*
 * Plain holder for one device's alarm settings, made up of get/set pairs with no logic. In the
 * module shown, only the push flag is filled, by getAlarmSetting. The defence flag, sensor value,
 * motion-detect object and ret keep Java defaults unless set elsewhere.
 */
package com.libs.play;

import com.Player.Source.TAlarmMotionDetect;

public class Class_0604_AlarmSettingBean {
    private boolean isPush;

    private boolean isDefence;

    private int sensor;

    private TAlarmMotionDetect tAlarmMotionDetect;

    private long ret;

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public boolean isDefence() {
        return isDefence;
    }

    public void setDefence(boolean defence) {
        isDefence = defence;
    }

    public int getSensor() {
        return sensor;
    }

    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    public TAlarmMotionDetect gettAlarmMotionDetect() {
        return tAlarmMotionDetect;
    }

    public void settAlarmMotionDetect(TAlarmMotionDetect tAlarmMotionDetect) {
        this.tAlarmMotionDetect = tAlarmMotionDetect;
    }

    public long getRet() {
        return ret;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }
}
