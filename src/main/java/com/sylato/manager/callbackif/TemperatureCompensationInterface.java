package com.sylato.manager.callbackif;

/**
 * Results relayed by TemperatureCompensationCallback to the screen that listens.
 */
public interface TemperatureCompensationInterface {
	void isSuccess(boolean isSuccess);
}
