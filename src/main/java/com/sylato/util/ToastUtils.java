/*
 * Builds each toast with Toast.makeText and shows it at once; the caller picks the duration, or
 * showShort uses Toast.LENGTH_SHORT.
 */
package com.sylato.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen.
 */
public class ToastUtils {

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * An int here is read as a string resource id, not as text to show.
	 */
	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showShort(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
