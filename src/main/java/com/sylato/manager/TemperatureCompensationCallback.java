/*
 * Passes a temperature compensation success flag to one registered listener through a shared
 * instance. The listener is kept in a static field, so it belongs to the class rather than to the
 * instance, and a later setCallback replaces it for every caller.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.TemperatureCompensationInterface;

public class TemperatureCompensationCallback implements TemperatureCompensationInterface {
	private static TemperatureCompensationCallback mTemperatureCompensationCallback;
	private static TemperatureCompensationInterface mTemperatureCompensationInterface;
	
	private TemperatureCompensationCallback() {
		
	}
	
	/**
	 * Only calls that see no instance take the class lock, and the second check inside the lock
	 * stops a racing caller from building another one.
	 */
	public static TemperatureCompensationCallback getInstance() {
		if(null == mTemperatureCompensationCallback) {
			synchronized (TemperatureCompensationCallback.class) {
				if(null == mTemperatureCompensationCallback) {
					mTemperatureCompensationCallback = new TemperatureCompensationCallback();
				}
			}
		}
		
		return mTemperatureCompensationCallback;
	}
	
	public void setCallback(TemperatureCompensationInterface temperatureCompensationInterface) {
		mTemperatureCompensationInterface = temperatureCompensationInterface;
	}
	
	public TemperatureCompensationInterface getCallback() {
		if(null != mTemperatureCompensationInterface) {
			return mTemperatureCompensationInterface;
		}
		
		return null;
	}
	
	@Override
	public void isSuccess(boolean isSuccess) {
		// When no listener is set, the flag is dropped.
		if(null != mTemperatureCompensationInterface) {
			mTemperatureCompensationInterface.isSuccess(isSuccess);
		}
	}
}
