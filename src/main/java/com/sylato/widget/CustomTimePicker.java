/*
 * Builds an hour:minute picker from three wheels in an inflated layout: a cyclic hour wheel from 0
 * to 23, a fixed divider wheel holding a colon, and a minute wheel that offers only 0 and 30. The
 * getters and setters convert between wheel indexes and time values.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wise.dedian.R;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

public class CustomTimePicker extends FrameLayout {

	private WheelView hours;
	private WheelView mins;
	private WheelView divider;
	/**
	 * Holds both the minute wheel's items and the index-to-value map used by getCurrentMinute and
	 * setCurrentMinute, so changing it changes both.
	 */
	private static final Integer[] minutes = {0, 30};

	public CustomTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTimePicker(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		View view = View.inflate(getContext(), R.layout.mylayout_m20210508_custom_time_picker, null);
		addView(view);
		hours = view.findViewById(R.id.hour);
		MyNumericAdapter hourAdapter = new MyNumericAdapter(getContext(), 0, 23, "%02d");
		hours.setViewAdapter(hourAdapter);
		hours.setVisibleItems(3);
		hours.setWheelBackground(R.drawable.image_findmycamera_wheel_bg_holo);
		hours.setWheelForeground(R.drawable.image_findmycamera_wheel_val_holo);
		hours.setShadowColor(0, 0, 0);
		hours.setCyclic(true);
		// Tapping an item scrolls the wheel to it with animation.
		hours.addClickingListener(new OnWheelClickedListener() {
			
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
				
			}
		});
		mins = view.findViewById(R.id.mins);
		MyArrayWheelAdapter<Integer> minuteAdapter = new MyArrayWheelAdapter<Integer>(getContext(), minutes, "%02d");
		mins.setViewAdapter(minuteAdapter);
		mins.setVisibleItems(3);
		mins.setWheelBackground(R.drawable.image_findmycamera_wheel_bg_holo);
		mins.setWheelForeground(R.drawable.image_findmycamera_wheel_val_holo);
		mins.setShadowColor(0, 0, 0);
		// Uses the same tap-to-select as the hour wheel. setCyclic is not called for this wheel.
		mins.addClickingListener(new OnWheelClickedListener() {
			
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
				
			}
		});

		// The divider has one item and no listeners; it only shows the colon between the two
		// wheels.
		divider = view.findViewById(R.id.divider);
		divider.setVisibleItems(3);
		MyArrayWheelAdapter<String> dividerAdapter = new MyArrayWheelAdapter<String>(getContext(), new String[]{":"});
		divider.setViewAdapter(dividerAdapter);
		divider.setWheelBackground(R.drawable.image_findmycamera_wheel_bg_holo);
		divider.setWheelForeground(R.drawable.image_findmycamera_wheel_val_holo);
		divider.setShadowColor(0, 0, 0);
	}

	public int getCurrentHour() {
		// The hour adapter starts at 0, so the item index equals the hour.
		return hours.getCurrentItem();
	}
	
	public void setCurrentHour(int hour) {
		hours.setCurrentItem(hour);
	}

	public int getCurrentMinute() {
		// Maps the index through minutes, so index 1 returns 30.
		return minutes[mins.getCurrentItem()];
	}

	public void setCurrentMinute(int minute) {
		int pos = 0;
		// A value that matches no entry falls back to index 0: 15 selects 00, while 30 selects
		// index 1.
		for (int i = 0; i < minutes.length; i++) {
			if (minute == minutes[i]) {
				pos = i;
			}
		}
		mins.setCurrentItem(pos);
	}
}
