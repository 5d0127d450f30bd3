/*
 * Callback for the sound-trigger alarm settings of one camera channel; each result is keyed by
 * device uid and channel.
 */
package com.baidu.push;

import com.sylato.bean.TriggerAlarmCtrlInfo;

/**
 * Results relayed by SoundTriggerCallback_Manager to the screen that listens.
 */
public interface SoundTriggercallbackInterface {
	void delTriggerSoundInfocallback(String uid, int channel);
	void setTriggerSoundInfoEnablecallback(String uid, int channel);
	void setTriggerSoundInfocallback(String uid, int channel,int ResultValues);
	/**
	 * Besides the uid, channel and result value, the get result also hands over the alarm entries
	 * it read.
	 */
	void getTriggerSoundInfocallback(String uid, int channel,int ResultValues, TriggerAlarmCtrlInfo[] mTriggerAlarmCtrlInfo);
}
