package com.sylato.widget;

import android.content.Context;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Wheel adapter of the given items, each written with the format when one is given.
 */
public class MyArrayWheelAdapter<T> extends ArrayWheelAdapter<T> {
	private final String format;

	public MyArrayWheelAdapter(Context context, T[] items, String format) {
		super(context, items);
		this.format = format;
	}

	public MyArrayWheelAdapter(Context context, T[] items) {
		this(context, items, null);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// With a format such as "%02d", item 5 shows as "05". Without one, the superclass's text
		// is used.
		return format != null ? String.format(format, items[index]) : super.getItemText(index);
	}
}
