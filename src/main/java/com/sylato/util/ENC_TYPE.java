/*
 * Sorts a Wi-Fi scan result's security, read from its capabilities text, into the int codes
 * declared here.
 */
package com.sylato.util;

import android.net.wifi.ScanResult;

public class ENC_TYPE {
	public final static int WIFICIPHER_INVALID = 5;
	public final static int SECURITY_NONE = 0;
	public final static int SECURITY_WEP = 2;
	public final static int SECURITY_EAP = 3;
	public final static int SECURITY_WPA = 4;

	/**
	 * WEP is tested first, so "[WEP][WPS]" gives 2. "[WPA2-PSK-CCMP][ESS]" gives 4 because it
	 * contains "WPA", "[ESS]" gives 0, and an empty string gives 5.
	 */
	public static int  getSecurity(ScanResult ap)
	{
		String security=ap.capabilities;
		LogHelper.d("getWifiSecurity " + " SECURITY_MODE apInfo.capabilities:" + security);
		if(security.isEmpty())
			return WIFICIPHER_INVALID;

		if (security.contains("WEP")) {
			return SECURITY_WEP;
		}
		else if(security.contains("WPA") || security.contains("WPA2")|| security.contains("WPS")){
			return SECURITY_WPA;
		}
		else{
			return SECURITY_NONE;
		}

	}
}
