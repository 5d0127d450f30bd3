package com.sylato.util;

import android.content.Context;

/**
 * Helpers of a screen or service, such as opening the screen of a result; it keeps the context
 * they start from.
 */
public class ActivityHelper {
	private final Context mContext;

	public ActivityHelper(Context context) {
		mContext = context;
	}
}
