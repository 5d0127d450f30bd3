/*
 * Listener contract for alarm-protection get and set results, each keyed by uid and channel.
 */
package com.baidu.push;

public interface ProtectStatebackInterface {
	void getAlarmProtectcallback(String uid, int channel, boolean ResultValues);

	void setAlarmProtectcallback(String uid, int channel, boolean ResultValues);
}
