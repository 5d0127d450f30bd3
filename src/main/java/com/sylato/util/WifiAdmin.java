package com.sylato.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi subnet, for the LAN search.
 */
public class WifiAdmin {
	private final WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		// Taken from the application context so the manager holds no reference to an activity.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The broadcast address of the Wi-Fi subnet (ip | ~netmask), or 255.255.255.255 without a
	 * DHCP lease. The setting camera.host sends the search to that address instead.
	 */
	public String getIpAddressBroadcasting() {
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		String broadcast = "255.255.255.255";
		if (dhcp != null && dhcp.ipAddress != 0) {
			int address = dhcp.ipAddress | ~dhcp.netmask;
			broadcast = (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >> 24) & 0xFF);
		}
		return System.getProperty("camera.host", broadcast);
	}
}
