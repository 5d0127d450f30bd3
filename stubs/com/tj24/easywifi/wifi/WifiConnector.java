package com.tj24.easywifi.wifi;

/**
 * Stand-in for easywifi's Wi-Fi connector (not served by Maven Central): the result callback
 * of a connection attempt.
 */
public class WifiConnector {

	public interface WifiConnectCallBack {
		void onConnectSucess();

		void onConnectFail(String error);
	}
}
