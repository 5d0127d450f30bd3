/*
 * Forwards the results of WiFi and 4G mode requests, each tagged with a device uid, to one
 * registered listener reached through a shared instance. The listener lives in a static field,
 * which setCallback writes through the class name, so every reference sees the same listener. When
 * none is set, the results are dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.WIFI4GModeInterface;

public class WIFI4GModeCallbackImp implements WIFI4GModeInterface{
	private static WIFI4GModeCallbackImp mWIFI4GModeCallbackImp ;
	private static WIFI4GModeInterface mWIFI4GModeInterface;
	
	private WIFI4GModeCallbackImp(){
		
	}
	
	public static WIFI4GModeCallbackImp getInstance(){
		synchronized (WIFI4GModeCallbackImp.class) {
			if (mWIFI4GModeCallbackImp == null) {
				mWIFI4GModeCallbackImp =  new WIFI4GModeCallbackImp();
			}
			return mWIFI4GModeCallbackImp;
		}
	}
	
	public void setCallback(WIFI4GModeInterface mWIFI4GModeInterface){
		WIFI4GModeCallbackImp.mWIFI4GModeInterface = mWIFI4GModeInterface;
	}
	
	public WIFI4GModeInterface getCallback(){
		if (mWIFI4GModeInterface != null) {
			return mWIFI4GModeInterface;
		}
		return null;
		
	}
	

	@Override
	public void set4GModeWIFICallback(String uid,boolean result) {
		WIFI4GModeInterface callback = getCallback();
		if (callback != null) {
			callback.set4GModeWIFICallback(uid, result);
		}
	}

	/**
	 * The uid, result and channel go through unchanged; the channel number is not checked here.
	 */
	@Override
	public void getWIFICallback(String uid,boolean result, int channel) {
		WIFI4GModeInterface callback = getCallback();
		if (callback != null) {
			callback.getWIFICallback(uid, result, channel);
		}
	}

}
