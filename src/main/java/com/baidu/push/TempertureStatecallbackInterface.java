/*
 * Callback for the temperature-alarm settings of one camera channel; each result is keyed by
 * device uid and channel.
 */
package com.baidu.push;

/**
 * Results relayed by TempertureStateCallback_Manager to the screen that listens.
 */
public interface TempertureStatecallbackInterface {
	void TP_param_switchStatecallback(String uid, int channel, int ResultValues, int MaxTemp, int MiniTemp, int MaxTemp_intenal_second, int MaxTemp_intenal_sec, int MiniTemp_intenal_second, int MiniTemp_intenal_sec, int TemperatureType, int TemperatureRef);
	/**
	 * This shorter overload of the switch-state result stops after MiniTemp_intenal_second, so it
	 * has no MiniTemp_intenal_sec, TemperatureType or TemperatureRef.
	 */
	void TP_param_switchStatecallback(String uid, int channel, int ResultValues, int MaxTemp, int MiniTemp, int MaxTemp_intenal_second, int MaxTemp_intenal_sec, int MiniTemp_intenal_second);
	void TP_param_setStatecallback(String uid, int channel);
	void TP_param_MiniTemp_Sensitivity(String uid, int channel, int ResultValues);
}
