package com.sylato.manager.callbackif;

/**
 * Progress of joining a Wi-Fi network through WiFiConnectionUtil.
 */
public interface WiFiConnectionInterface {
	void failCreateWifiInfo();

	void disconnectedWiFi();

	void isNotExsitSSid();

	void connectTimeOut();

	void conntedSuccess(String ssid, String ip);

	void connectFail();

	void passwordError();
}
