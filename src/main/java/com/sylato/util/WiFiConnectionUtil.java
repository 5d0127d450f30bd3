/*
 * Connects the device to one named Wi-Fi network and reports progress through a
 * WiFiConnectionInterface callback. One shared instance holds the target SSID, password, cipher
 * type and latest scan results. registerReceiver must come before connectedWiFi, because it sets
 * the working flag that the background scan loop and getWifiSecurity check before going on.
 * connectedWiFi scans until it knows the SSID's security, builds a WifiConfiguration, removes
 * saved entries for that SSID, then adds and enables the new one. The inner
 * NetworkBroadCastReceive turns network-state and supplicant broadcasts into callback calls, and
 * unregisterReceiver or reset clears the shared state.
 */
package com.sylato.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.manager.callbackif.WiFiConnectionInterface;

import java.util.List;

public class WiFiConnectionUtil {

	/**
	 * Latest results from getScanResults, refreshed by each startScan; the connect loop keeps
	 * scanning while this is null or empty.
	 */
	private List<ScanResult> mWifiList;
	private WifiManager mWifiManager;

	private String ssid = "";
	private String password = "";
	/**
	 * Stays null until getWifiSecurity finds the target SSID in a scan; the background loop in
	 * connectedWiFi waits on it, and reset puts it back to null.
	 */
	private WifiCipherType type = null;
	/**
	 * Access-point address of the matched scan result, written by getWifiSecurity each time the
	 * target SSID is found.
	 */
	public String BSSID = "";
	/**
	 * Seconds, not milliseconds: 60 * 3 = 180, compared in the receiver against the seconds
	 * elapsed since mLastTime.
	 */
	private final int TIME_OUT_TIME = 60 * 3;

	private WiFiConnectionUtil() {
		// Uses the application context, so the singleton holds no Activity.
		mWifiManager = (WifiManager) MyActivityMix_UbiaApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE); // 获取wifi服务
	}

	private static WiFiConnectionUtil mWiFiConnectionUtil;

	private WiFiConnectionInterface mWiFiConnectionInterface;

	public void setCallBack(WiFiConnectionInterface mWiFiConnectionInterface) {
		this.mWiFiConnectionInterface = mWiFiConnectionInterface;
	}

	public WiFiConnectionInterface getCallBack() {
		return mWiFiConnectionInterface;
	}

	/**
	 * Lazily builds the single instance; every caller shares the same ssid, password, type and
	 * callback fields.
	 */
	public static WiFiConnectionUtil getInstance() {
		if (mWiFiConnectionUtil == null) {
			synchronized (WiFiConnectionUtil.class) {
				if (mWiFiConnectionUtil == null) {
					mWiFiConnectionUtil = new WiFiConnectionUtil();
				}
			}

		}
		return mWiFiConnectionUtil;
	}

	/**
	 * Listens for both network state and supplicant state changes. Clearing enableWIFI lets the
	 * next connectedWiFi add a network again even after an earlier success.
	 */
	public void registerReceiver(Context context) {
		filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
		context.registerReceiver(mNetworkBroadCastReceive, filter);
		working = true;
		enableWIFI = false;
	}

	private IntentFilter filter;

	public void unregisterReceiver(Context context) {
		// working is true only between registerReceiver and unregisterReceiver or reset, so the
		// receiver is unregistered only while that flag is set.
		if (working) {
			context.unregisterReceiver(mNetworkBroadCastReceive);
		}
		working = false;
		reset();
	}

	private boolean working = false;
	private long mLastTime;

	public void reset() {
		ssid = "";
		password = "";
		// Zeroing mLastTime lets the next connectedWiFi restart the timeout clock.
		mLastTime = 0;
		type = null;
		working = false;
		enableWIFI = false;
	}

	public Boolean isWifiEnabled() {
		if (mWifiManager == null) {
			return false;
		} else {
			return mWifiManager.isWifiEnabled();
		}
	}

	public boolean openWifi() {
		if (mWifiManager == null) {
			return false;
		} else {

			if (!mWifiManager.isWifiEnabled()) {
				// Returns the result of the enable request; when Wi-Fi is already on it returns
				// true without asking.
				return mWifiManager.setWifiEnabled(true);
			} else {
				return true;
			}
		}
	}

	public void startScan() {
		if (mWifiManager == null) {
			return;
		}
		// The scan request is asynchronous, so getScanResults can still hold an earlier scan; the
		// connect loop copes by rescanning up to five times.
		mWifiManager.startScan();
		// 得到扫描结果
		mWifiList = mWifiManager.getScanResults();

		getWifiSecurity();
	}

	public void getWifiSecurity() {
		// Stops at the first result whose quote-stripped SSID matches, and quits early once
		// working is cleared by unregisterReceiver or reset.
		if (mWifiList != null && mWifiList.size() > 0) {
			for (int i = 0; i < mWifiList.size(); i++) {
				if (!working) {
					return;
				}
				ScanResult scanResult = mWifiList.get(i);
				if (ssid.equals(getSSID(scanResult.SSID))) {
					// Any security code other than WEP and WPA falls back to open, so type is
					// never left null once the SSID is found.
					int security = ENC_TYPE.getSecurity(scanResult);
					BSSID = scanResult.BSSID;
					LogHelper.d("getWifiSecurity  SECURITY_MODE:" + security
							+ "   BSSID:" + BSSID);
					switch (security) {
					case ENC_TYPE.SECURITY_NONE: // 无加密
						type = WifiCipherType.WIFICIPHER_NOPASS;
						break;
					case ENC_TYPE.SECURITY_WEP: // WEP
						type = WifiCipherType.WIFICIPHER_WEP;
						break;
					case ENC_TYPE.SECURITY_WPA: // WPA/WPA2 PSK
						type = WifiCipherType.WIFICIPHER_WPA;
						break;
					default:
						type = WifiCipherType.WIFICIPHER_NOPASS;
						break;
					}
					return;
				}
			}
		}
	}

	public void closeWifi() {
		if (mWifiManager == null) {
			return;
		}

		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	/* Check wep key is valid or not */
	private static boolean isHexWepKey(String wepKey) {
		final int len = wepKey.length();

		// Only keys of 10, 26 or 58 characters that are all hex digits count as hex WEP keys; any
		// other password is quoted in createWifiInfo and taken as text.
		if (len != 10 && len != 26 && len != 58) {
			return false;
		}

		return isHex(wepKey);
	}

	private static boolean isHex(String key) {
		// Accepts upper- and lower-case hex digits; an empty key passes, but isHexWepKey already
		// rejects that length.
		for (int i = key.length() - 1; i >= 0; i--) {
			final char c = key.charAt(i);
			if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a'
					&& c <= 'f')) {
				return false;
			}
		}

		return true;
	}

	private WifiConfiguration createWifiInfo(String SSID, String Password,
			WifiCipherType Type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// WifiConfiguration expects a plain-text SSID wrapped in double quotes, so "Home" is
		// stored as "\"Home\"".
		config.SSID = "\"" + SSID + "\"";

		config.priority = 1000;

		// nopass
		config.hiddenSSID = true;
		// Exactly one of the three blocks runs for a known type; WIFICIPHER_INVALID or null gets
		// none, leaving only SSID, priority and hiddenSSID set.
		if (Type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			Log.i("nm", "WIFICIPHER_NOPASS==============");
		}
		// wep
		if (Type == WifiCipherType.WIFICIPHER_WEP) {
			// An empty WEP password leaves wepKeys unset, while OPEN and SHARED authentication are
			// still both allowed.
			if (!TextUtils.isEmpty(Password)) {
				if (isHexWepKey(Password)) {
					config.wepKeys[0] = Password;
				} else {
					config.wepKeys[0] = "\"" + Password + "\"";
				}
			}
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		// wpa
		if (Type == WifiCipherType.WIFICIPHER_WPA) {
			// Permits both TKIP and CCMP for group and pairwise ciphers, so WPA and WPA2 access
			// points with either cipher can be joined.
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	/**
	 * Removes every saved configuration whose quoted SSID matches and returns the last one
	 * removed, or null when none match or the list is unavailable.
	 */
	private WifiConfiguration IsExsits(String SSID) {
		if (mWifiManager == null) {
			return null;
		}
		if (mWifiManager == null) {
			return null;
		}
		List<WifiConfiguration> existingConfigs = mWifiManager
				.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		WifiConfiguration existingConfig = null;
		for (WifiConfiguration config : existingConfigs) {
			if (config.SSID.equals("\"" + SSID + "\"")) {
				mWifiManager.removeNetwork(config.networkId);
				existingConfig = config;
			}
		}
		return existingConfig;
	}

	public static String getSSID(String ssid) {
		if (ssid == null) {
			// A null SSID maps to the text "NULL" rather than null, so callers can call equals on
			// the result.
			return "NULL";
		}
		// Strips every double quote, so both "\"Home\"" and "Home" become Home before comparing.
		return ssid.replace("\"", "");
	}

	public void connectedWiFi(String ssid, String password) {
		if (mWifiManager == null) {
			return;
		}
		this.ssid = ssid;

		// An empty password keeps whatever password was stored before; only reset clears it.
		if (!StringUtils.isEmpty(password)) {
			this.password = password;
		}

		// The connect sequence is handed to ThreadUtil.INST as a Runnable, and this method returns
		// after stamping mLastTime without waiting for it.
		ThreadUtil.INST.execute(new Runnable() {
			@Override
			public void run() {

				openWifi();// 打开WIFI开关

				int scanCount = 0;
				// Polls every 100 ms while the radio is still turning on, and returns quietly if
				// working has been cleared.
				while (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {// 等待WIFI开启完成
					try {
						if (working == false) {
							return;
						}
						Thread.sleep(100);
					} catch (InterruptedException ie) {
					}
				}

				// Loops until a scan has found the SSID. With scanCount at 0 to 4 it scans and
				// sleeps 1 s; on the sixth check scanCount is 5, so after at most five scans it
				// disconnects and reports failCreateWifiInfo.
				while (type == null || mWifiList == null
						|| mWifiList.size() < 1) {

					if (working == false || scanCount > 4) {
						disconnectedWiFi();
						if (mWiFiConnectionInterface != null) {
							mWiFiConnectionInterface.failCreateWifiInfo();
						}
						return;
					}

					startScan();
					SystemClock.sleep(1000);
					scanCount++;

					LogHelper.d(" >>>>>扫码网络>>>>>>>>>>>>>>>ssid:" + ssid
							+ "     password:***" + "     type:"
							+ String.valueOf(type) + "   scanCount:"
							+ scanCount);
				}

				String tempPassword = password;
				// Open networks get an empty password, whatever the caller passed.
				if (type == WifiCipherType.WIFICIPHER_NOPASS) {
					tempPassword = "";
				}

				// Once addNetWork has succeeded, enableWIFI blocks re-adding the network on later
				// calls until registerReceiver or reset clears it.
				if (!enableWIFI) {
					boolean tempResult;
					// Both branches build and add the same configuration; the IsExsits call
					// matters because it removes older saved entries for this SSID first.
					if (IsExsits(ssid) == null) {
						LogHelper
								.d("WIFI_LIST", ">>>>>扫码网络>>>  4 connect, tempConfig = Password: "
										+ "***");
						WifiConfiguration tempConfig = createWifiInfo(ssid,
								tempPassword, type);
						if (tempConfig == null) {
							if (mWiFiConnectionInterface != null) {
								mWiFiConnectionInterface.failCreateWifiInfo();
							}
							return;
						} else {
							tempResult = addNetWork(
									tempConfig,
									MyActivityMix_UbiaApplication.getInstance()
											.getApplicationContext());
						}
					} else {
						WifiConfiguration tempConfig = createWifiInfo(ssid,
								tempPassword, type);
						if (tempConfig == null) {
							if (mWiFiConnectionInterface != null) {
								mWiFiConnectionInterface.failCreateWifiInfo();
							}
							return;
						} else {
							tempResult = addNetWork(
									tempConfig,
									MyActivityMix_UbiaApplication.getInstance()
											.getApplicationContext());
						}
					}

					enableWIFI = tempResult;
					if (!tempResult) {
						LogHelper.d(">>>>>扫码网络>>>>>>>>>>切换到指定wifi失败   "
								+ ssid + "     password:***"
								+ "     type:" + String.valueOf(type));
					} else {
						LogHelper.d(">>>>>扫码网络>>>>>>>>>>切换到指定wifi成功   " + ssid
								+ "     password:***" + "     type:"
								+ String.valueOf(type));
					}
				}
			}
		});

		// Set only when zero, so repeated connect calls keep measuring the 180 s timeout from the
		// first attempt since reset.
		if (mLastTime == 0) {
			mLastTime = System.currentTimeMillis();
		}
	}

	public void disconnectedWiFi() {
		if (mWifiManager == null) {
			return;
		}

		if (mWifiManager != null) {
			// Turns Wi-Fi on if it is off, then drops the current association.
			openWifi();

			mWifiManager.disconnect(); // 中断WiFi连接状态

			LogHelper.e("main", "disconnectedWiFi");
		}

	}

	/**
	 * 
	 * @param configuration
	 *            要添加并启用的网络配置
	 * @param context
	 *            未使用
	 * @return isSuccess
	 */
	public boolean addNetWork(WifiConfiguration configuration, Context context) {
		if (mWifiManager == null) {
			return false;
		}
		if (configuration == null) {
			return false;
		}
		// The returned id is passed to enableNetwork; true there asks the system to disable other
		// networks and try this one.
		int networkId = mWifiManager.addNetwork(configuration);
		mWifiManager.updateNetwork(configuration);
		mWifiManager.saveConfiguration();
		return mWifiManager.enableNetwork(networkId, true);
	}

	public static String getIPString(int ipInt) {

		int iip = 0;

		iip = ipInt & 0xFF;
		iip = iip & 0xFF;
		return "" + (iip) + "." + ((ipInt >> 8) & 0xFF & 0xFF) + "."
				+ ((ipInt >> 16) & 0xFF & 0xFF) + "." + 1;
	}

	/**
	 * Turns Wi-Fi broadcasts into callback calls, based on the network state or supplicant error
	 * each intent carries.
	 */
	public class NetworkBroadCastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {// 网络连接状态发生改变
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO); // 获取更改后的网络状态
				WifiInfo wifiInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
				String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
				if (parcelableExtra != null) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					networkInfo.getDetailedState();
					LogHelper
							.d("mWiFiConnectionInterface  >>>>>>>>>>>>>>state:"
									+ state);
					// Any disconnect reaches the callback first, whether or not it concerns the
					// target network.
					if (NetworkInfo.State.DISCONNECTED == state) { // wifi已断开
						if (mWiFiConnectionInterface != null) {
							LogHelper
									.d("mWiFiConnectionInterface disconnectedWiFi>>>>>>>>>>>>>>"
											+ bssid);
							mWiFiConnectionInterface.disconnectedWiFi();
						}
						if (ssid.equals(getSSID(bssid))) {
							if (mWifiManager == null) {
								if (mWiFiConnectionInterface != null) {
									LogHelper
											.d("mWiFiConnectionInterface disconnectedWiFi>>>>>>>>>>>>>>"
													+ bssid);
									mWiFiConnectionInterface
											.disconnectedWiFi();
								}
								return;
							}
							boolean exists = false;
							List<WifiConfiguration> existingConfigs = mWifiManager
									.getConfiguredNetworks();
							for (WifiConfiguration config : existingConfigs) {
								if (config.SSID.equals(ssid)) {
									exists = true;
									break;
								}
							}

							if (!exists) {
								if (mWiFiConnectionInterface != null) {
									LogHelper
											.d("mWiFiConnectionInterface isNotExsitSSid>>>>>>>>>>>>>>");
									mWiFiConnectionInterface.isNotExsitSSid();
								}
							}

						}
					} else if (NetworkInfo.State.CONNECTING == state) {

						LogHelper
								.d("mWiFiConnectionInterface CONNECTING>>>>>>>>>>>>>>"
										+ bssid);
						// Elapsed seconds since mLastTime. If connectedWiFi has not run since
						// reset, mLastTime is 0, so any CONNECTING event counts as past 180 s and
						// reports connectTimeOut.
						double delay = ((double) (System.currentTimeMillis() - mLastTime)) / 1000;
						if (delay >= TIME_OUT_TIME) {
							if (mWiFiConnectionInterface != null) {
								LogHelper
										.d("mWiFiConnectionInterface connectTimeOut>>>>>>>>>>>>>>"
												+ bssid);
								mWiFiConnectionInterface.connectTimeOut();
							}
						}
					} else if (NetworkInfo.State.CONNECTED == state) { // wifi已连接，检查是否为指定的wifi
						String connectedSsid;

						// Prefers the WifiInfo in the broadcast; without it, Wi-Fi is turned on if
						// needed and the current connection info is read instead.
						if (wifiInfo != null) {
							connectedSsid = wifiInfo.getSSID();
						} else {
							if (mWifiManager == null) {
								if (mWiFiConnectionInterface != null) {
									LogHelper
											.d("mWiFiConnectionInterface disconnectedWiFi>>>>>>>>>>>>>>"
													+ bssid);
									mWiFiConnectionInterface
											.disconnectedWiFi();
								}
								return;
							}

							if (!mWifiManager.isWifiEnabled()) {
								mWifiManager.setWifiEnabled(true);
							}

							wifiInfo = mWifiManager.getConnectionInfo();

							connectedSsid = wifiInfo.getSSID();
						}
						// Quotes are stripped because the system reports the SSID quoted; a match
						// reports success with the address from getIPString, any other network
						// reports connectFail.
						if (ssid.equals(getSSID(connectedSsid))) {
							String ip = getIPString(wifiInfo.getIpAddress());
							if (mWiFiConnectionInterface != null) {
								LogHelper
										.d("mWiFiConnectionInterface conntedSuccess>>>>>>>>>>>>>>"
												+ connectedSsid);
								mWiFiConnectionInterface.conntedSuccess(ssid,
										ip);
							}
						} else {
							if (mWiFiConnectionInterface != null) {
								LogHelper
										.d("mWiFiConnectionInterface connectFail>>>>>>>>>>>>>>"
												+ connectedSsid);
								mWiFiConnectionInterface.connectFail();
							}

						}

					}

				}
			}

			if (intent.getAction().equals(
					WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				// An absent error extra yields 123, which is not ERROR_AUTHENTICATING, so only a
				// real authentication failure reports passwordError.
				int supplicantError = intent.getIntExtra(
						WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
				if (supplicantError == WifiManager.ERROR_AUTHENTICATING) {// 如果密码错误
					if (mWiFiConnectionInterface != null) {
						LogHelper
								.d("mWiFiConnectionInterface passwordError>>>>>>>>>>>>>>");
						mWiFiConnectionInterface.passwordError();
					}

				}
			}
		}

	}

	/**
	 * Set from addNetWork's result in connectedWiFi and cleared by registerReceiver and reset.
	 */
	private boolean enableWIFI = false;

	private NetworkBroadCastReceive mNetworkBroadCastReceive = new NetworkBroadCastReceive();

}
