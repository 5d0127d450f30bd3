package com.tj24.easywifi.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Stand-in for easywifi's Wi-Fi connector (not served by Maven Central), backed by WifiManager:
 * it adds and enables the network, then reports success once the phone is on that SSID, or
 * failure when the network can't be added or the phone isn't on it within the time limit.
 */
public class WifiConnector {
	private static final long CONNECT_TIME_MS = 10000;
	private final Context mContext;

	public interface WifiConnectCallBack {
		void onConnectSucess();

		void onConnectFail(String error);
	}

	public WifiConnector(Context context) {
		mContext = context.getApplicationContext();
	}

	// type: WifiUtil.TYPE_NO_PWD, TYPE_WEB (WEP) or TYPE_WPA
	public void connectWifi(final String ssid, String pwd, int type, final WifiConnectCallBack callBack) {
		final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiUtil.TYPE_WPA) {
			config.preSharedKey = "\"" + pwd + "\"";
		} else if (type == WifiUtil.TYPE_WEB) {
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		final int networkId = wifiManager.addNetwork(config);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
					callBack.onConnectFail("cannot add network " + ssid);
					return;
				}
				WifiUtil wifiUtil = new WifiUtil(mContext);
				long end = System.currentTimeMillis() + CONNECT_TIME_MS;
				while (System.currentTimeMillis() < end) {
					if (wifiUtil.isWiFiConnected() && ("\"" + ssid + "\"").equals(wifiUtil.getSSID())) {
						callBack.onConnectSucess();
						return;
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						break;
					}
				}
				callBack.onConnectFail("not connected to " + ssid);
			}
		}).start();
	}
}
