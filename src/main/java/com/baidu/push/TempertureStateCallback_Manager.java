/*
 * Forwards temperature-parameter results, keyed by uid and channel, to one listener held by a
 * lazily created shared instance. Two overloads of TP_param_switchStatecallback carry different
 * sets of threshold values. Each one goes to the listener's matching overload. Set and sensitivity
 * results are forwarded the same way, and every event is dropped while no listener is registered.
 */
package com.baidu.push;

public class TempertureStateCallback_Manager implements TempertureStatecallbackInterface {
	public static boolean isLog = true;
	/**
	 * One listener slot shared by all four forwarding methods, so replacing it redirects every
	 * later event.
	 */
	private TempertureStatecallbackInterface mCallback = null;
	private static TempertureStateCallback_Manager manager;

	public TempertureStatecallbackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(TempertureStatecallbackInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static TempertureStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (TempertureStateCallback_Manager.class) {
				if (manager == null)
					manager = new TempertureStateCallback_Manager();
			}
		}
		return manager;
	}

	/**
	 * Eleven-argument form: all values, including the trailing type and reference ints, reach the
	 * listener's eleven-argument overload unchanged.
	 */
	@Override
	public void TP_param_switchStatecallback(String uid, int channel,
			int ResultValues, int MaxTemp, int MiniTemp,
			int MaxTemp_intenal_second, int MaxTemp_intenal_sec, int MiniTemp_intenal_second,
			int MiniTemp_intenal_sec, int TemperatureType, int TemperatureRef) {
		TempertureStatecallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.TP_param_switchStatecallback(uid, channel, ResultValues, MaxTemp, MiniTemp, MaxTemp_intenal_second, MaxTemp_intenal_sec, MiniTemp_intenal_second, MiniTemp_intenal_sec, TemperatureType, TemperatureRef);
		}
	}

	/**
	 * Eight-argument form goes to the listener's eight-argument overload. Nothing here supplies
	 * the three missing values or maps it onto the longer form.
	 */
	@Override
	public void TP_param_switchStatecallback(String uid, int channel,
			int ResultValues, int MaxTemp, int MiniTemp,
			int MaxTemp_intenal_second, int MaxTemp_intenal_sec, int MiniTemp_intenal_second) {
		TempertureStatecallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.TP_param_switchStatecallback(uid, channel, ResultValues, MaxTemp, MiniTemp, MaxTemp_intenal_second, MaxTemp_intenal_sec, MiniTemp_intenal_second);
		}
	}

	@Override
	public void TP_param_setStatecallback(String uid, int channel) {
		TempertureStatecallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.TP_param_setStatecallback(uid, channel);
		}
	}

	@Override
	public void TP_param_MiniTemp_Sensitivity(String uid, int channel, int ResultValues) {
		TempertureStatecallbackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.TP_param_MiniTemp_Sensitivity(uid, channel, ResultValues);
		}
	}

}
