package com.sylato.manager.callbackif;

/**
 * Results relayed by NetworkTraffic_Manager to the screen that listens.
 */
public interface NetWorkTrafficInterface {
	void isOverweight(boolean isOverweight);
}
