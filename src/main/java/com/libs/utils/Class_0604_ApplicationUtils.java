/*
 * Reports whether the phone is online: a missing ConnectivityManager or no active network gives
 * false, otherwise the active network's connected state decides.
 */
package com.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Class_0604_ApplicationUtils {
	/** true when the phone has a connected network. */
	public static boolean netState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
