package com.sylato.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * State of the phone's network connection.
 */
public class NetworkUtil {

	// the SSID of the Wi-Fi the phone is on, as Android gives it (in quotes)
	public static String getCurrentSSID(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getSSID();
	}
}
