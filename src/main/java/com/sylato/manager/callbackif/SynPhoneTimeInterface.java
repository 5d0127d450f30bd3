package com.sylato.manager.callbackif;

/**
 * Results relayed by SynPhoneTimeCallback to the screen that listens.
 */
public interface SynPhoneTimeInterface {
	void setSynPhoneTimeCallback(boolean result);
}
