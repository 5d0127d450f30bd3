package com.baidu.push;

/**
 * Results relayed by PushWifiStateCallback_Manager to the screen that listens.
 */
public interface PushWifiStatebackInterface {
	/**
	 * The only callback here; it takes a device uid and an int interval, with no success flag.
	 */
	void PushWifiStatecallback(String uid, int interval);
}
