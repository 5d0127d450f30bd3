/*
 * Passes the result of a phone time sync to the one listener registered through setCallback, using
 * a single shared instance from getInstance; results that arrive with no listener set are dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SynPhoneTimeInterface;

/**
 * 时间校对的接口实现类
 */
public class SynPhoneTimeCallback implements SynPhoneTimeInterface{

	private static SynPhoneTimeCallback mSynPhoneTimeCallback;
	private SynPhoneTimeInterface mSynPhoneTimeInterface;
	
	private SynPhoneTimeCallback(){
		
	}
	
	public static SynPhoneTimeCallback getInstance(){
		synchronized (SynPhoneTimeCallback.class) {
			if (mSynPhoneTimeCallback == null) {
				mSynPhoneTimeCallback = new SynPhoneTimeCallback();
			}
			return mSynPhoneTimeCallback;
		}
	}
	
	public void setCallback(SynPhoneTimeInterface mSynPhoneTimeInterface){
		this.mSynPhoneTimeInterface = mSynPhoneTimeInterface;
	}
	
	public SynPhoneTimeInterface getCallback(){
		return mSynPhoneTimeInterface;
	}

	@Override
	public void setSynPhoneTimeCallback(boolean result) {
		// The listener is read once into a local, so the check and the call use the same listener
		// even if setCallback replaces it meanwhile.
		SynPhoneTimeInterface synPhoneTimeInterface = getCallback();
		if (synPhoneTimeInterface != null) {
			synPhoneTimeInterface.setSynPhoneTimeCallback(result);
		}
	}

}
