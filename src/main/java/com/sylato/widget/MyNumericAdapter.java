package com.sylato.widget;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Wheel adapter of the numbers min..max, written with the given format (e.g. "%02d").
 */
public class MyNumericAdapter extends NumericWheelAdapter {

	public MyNumericAdapter(Context context, int minValue, int maxValue, String format) {
		// Both ends are included: 0..59 with "%02d" gives 00 to 59.
		super(context, minValue, maxValue, format);
	}
}
