package com.sylato.manager.callbackif;

/**
 * Results relayed by WIFI4GModeCallbackImp to the screen that listens.
 */
public interface WIFI4GModeInterface {
	void set4GModeWIFICallback(String uid,boolean result);
	void getWIFICallback(String uid,boolean result, int channel);
}
