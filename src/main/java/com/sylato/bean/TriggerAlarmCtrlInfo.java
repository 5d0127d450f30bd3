package com.sylato.bean;

/**
 * One trigger / alarm sound control entry of a channel (up to eTRIGGER_ALARM_CTRL_TYPE_MAX_NUM).
 */
public class TriggerAlarmCtrlInfo {
}
