package com.tj24.easywifi.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Stand-in for easywifi's Wi-Fi state helper (not served by Maven Central), backed by
 * WifiManager.
 */
public class WifiUtil {
	public static final int TYPE_NO_PWD = 1;
	public static final int TYPE_WEB = 2;
	public static final int TYPE_WPA = 3;
	private final WifiManager mWifiManager;

	public WifiUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWiFiConnected() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return mWifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1;
	}

	// the SSID in quotes as Android gives it, or "NULL" when there is none
	public String getSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null || info.getSSID() == null ? "NULL" : info.getSSID();
	}
}
