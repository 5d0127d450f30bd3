/*
 * Drives a camera set-up through its handler, one step per message. APHelper sends the Wi-Fi
 * settings to the camera and posts 1111. The phone then joins mSsid while a 60-second 65299
 * timeout is pending; any successful join cancels it, starts the search listener and posts 2457.
 * That message repeats the LAN search every 3 seconds until an answer adds the camera and ends
 * with result 1114. When a join times out or fails, a dialog sends the user to system Wi-Fi
 * settings, or on TV to the hotspot screen. Returning from the settings retries the join once with
 * RetryConnectCallBack. The static nested classes reach the activity through a chain of
 * references: callback, then dialog task, then dialog handler.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.util.APHelper;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.DialogUtil;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.yilianap.MyActivityMix_VelbeVoApConnectActivity;
import com.tj24.easywifi.wifi.WifiConnector;
import com.tj24.easywifi.wifi.WifiUtil;
import com.tutk.IOTC.LanSearchResult;
import com.wise.dedian.R;

import object.p2pipcam.content.AddDeviceContent;

/**
 * Sets a camera up over its own access point: sends it the chosen Wi-Fi and password (APHelper),
 * joins the phone to that Wi-Fi, waits for the camera to answer the LAN search there and adds it
 * (result 1114).
 */
public class MyActivityMix_FastConfigureKeeperCameraActivity extends BaseActivity implements View.OnClickListener {
	// the camera answers LAN searches to this port
	static final int SEARCH_LISTEN_PORT = 24219;
	/**
	 * 60000 ms, so the join has one minute before 65299 fires.
	 */
	private static final int CONNECT_TIME_MS = 60000;

	/**
	 * Set when the user confirms a connect-failure dialog and cleared again when the Wi-Fi
	 * settings screen returns.
	 */
	boolean connectingStop = false;
	/**
	 * True from connectWiFi until the timeout fires or addDeviceWithWLAN runs.
	 */
	boolean connectingWiFI = false;
	String mSsid;
	private String mPwd;
	private int mSecurityMode;
	/**
	 * Stored with the added camera; defaults to ENTERCONFIGWAY_APMODE_CONFIG when the intent has
	 * no value.
	 */
	private int mConfigWay;
	private APHelper mAPHelper;
	private DeviceSerachHelper mSearchHelper;
	private ConnectCallBack mConnectCallBack;
	/**
	 * Null until the user returns from Wi-Fi settings; once set, it picks the retry dialog for the
	 * 65299 timeout.
	 */
	private RetryConnectCallBack mRetryCallBack;
	private TextView state_tv;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111: // the camera took the Wi-Fi settings
				// APHelper stops listening once the camera has the settings, before the phone
				// moves to the other network.
				mAPHelper.stopListen();
				state_tv.setText(getString(R.string.MyCameraStringMix_ZhengZaiLianJie) + " " + mSsid);
				// A new callback for each 1111, so the timeout dialog is tied to the join that is
				// running now.
				mConnectCallBack = new ConnectCallBack(MyActivityMix_FastConfigureKeeperCameraActivity.this);
				connectWiFi(mConnectCallBack);
				break;
			case 65299: // the phone did not get on mSsid in time
				connectingWiFI = false;
				// After a retry, the timeout shows the retry dialog; otherwise it shows the
				// first-timeout dialog.
				if (mRetryCallBack != null) {
					runOnUiThread(new RetryTimeoutDialogTask(mRetryCallBack));
				} else {
					runOnUiThread(new ConnectTimeoutDialogTask(mConnectCallBack));
				}
				break;
			case 2457: // look for the camera on the Wi-Fi, again until it answers
				state_tv.setText(getString(R.string.MyCameraStringMix_DengDaiSheXiangJi) + " " + mSsid);
				// This call only sends the search; the answer comes back as
				// HANDLER_MESSAGE_RECEIVE_MSG through the listener started in addDeviceWithWLAN.
				mSearchHelper.StartSearch(MyActivityMix_FastConfigureKeeperCameraActivity.this);
				// Clearing any pending 2457 before queuing the next one keeps a single 3-second
				// loop, even when several paths post 2457.
				removeMessages(2457);
				sendEmptyMessageDelayed(2457, 3000);
				break;
			case DeviceSerachHelper.HANDLER_MESSAGE_RECEIVE_MSG:
				// The first answer that arrives adds the camera; addDevice also ends the 2457
				// loop.
				addDevice((LanSearchResult) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_fast_configure);
		((TextView) findViewById(com.libs.R.id.title)).setText(R.string.MyCameraStringMix_APLianJie);
		findViewById(R.id.left_ll).setOnClickListener(this);
		state_tv = findViewById(R.id.state_tv);
		Intent intent = getIntent();
		mSsid = intent.getStringExtra("SSID_STR");
		mPwd = intent.getStringExtra("SSID_KEY_STR2");
		mSecurityMode = intent.getIntExtra("SECURITY_MODE", ENC_TYPE.SECURITY_WPA);
		mConfigWay = intent.getIntExtra(AddDeviceContent.ENTERCONFIGWAY_CONFIG_STR, AddDeviceContent.ENTERCONFIGWAY_APMODE_CONFIG);
		state_tv.setText(getString(R.string.MyCameraStringMix_ZhengZaiPeiZhi) + " " + mSsid);

		mAPHelper = new APHelper(this);
		mAPHelper.account = mSsid;
		mAPHelper.password = mPwd;
		mAPHelper.ipString = intent.getStringExtra("STR_IP_STR");
		mAPHelper.ipAddress = intent.getIntExtra("INT_IP_STR", 0);
		// The handler is set before startWork so that 1111 reaches this screen.
		mAPHelper.setmHandler(mHandler);
		mAPHelper.startWork();
	}

	private void connectWiFi(WifiConnector.WifiConnectCallBack callBack) {
		connectingWiFI = true;
		// NONE maps to TYPE_NO_PWD and WEP to TYPE_WEB; every other mode is joined as WPA.
		int type = WifiUtil.TYPE_WPA;
		if (mSecurityMode == ENC_TYPE.SECURITY_NONE) {
			type = WifiUtil.TYPE_NO_PWD;
		} else if (mSecurityMode == ENC_TYPE.SECURITY_WEP) {
			type = WifiUtil.TYPE_WEB;
		}
		// The timeout is queued before the join starts, so a callback that arrives at once can
		// still cancel it with removeMessages(65299).
		mHandler.sendEmptyMessageDelayed(65299, CONNECT_TIME_MS);
		new WifiConnector(this).connectWifi(mSsid, mPwd, type, callBack);
	}

	// the camera is on the Wi-Fi now: listen for its answer to the LAN search (sent by 2457)
	synchronized void addDeviceWithWLAN() {
		connectingWiFI = false;
		// Synchronized with a null check, so the success callbacks and dialog confirms that all
		// call this create only one helper.
		if (mSearchHelper == null) {
			mSearchHelper = new DeviceSerachHelper(SEARCH_LISTEN_PORT);
			mSearchHelper.setHandler(mHandler);
			mSearchHelper.StartListen();
		}
	}

	private void addDevice(LanSearchResult result) {
		if (isFinishing()) {
			return;
		}
		LogHelper.d("FastConfigure", "camera " + result.UID + " answers on " + mSsid + " at " + result.IP);
		// The search loop stops before the screen finishes, so no more searches are sent.
		mHandler.removeMessages(2457);
		// Stored with an empty Wi-Fi name and password, unlike the cameras added from the hotspot
		// screen.
		DatabaseManager.getInstance().addDevice(result.name, result.UID, "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, mConfigWay, "", "");
		setResult(1114);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from the hotspot screen (request 1113) is passed on with its data, so the
		// caller sees 1114 from either path.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		} else if (requestCode == 4081) {
			// back from the system Wi-Fi settings: try once more to join mSsid
			connectingStop = false;
			// The retry callback replaces the first one, and from now on a 65299 timeout shows the
			// retry dialog.
			mRetryCallBack = new RetryConnectCallBack(this);
			connectWiFi(mRetryCallBack);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending 65299 and 2457, so no dialog or search runs after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		mAPHelper.stopListen();
		if (mSearchHelper != null) {
			mSearchHelper.StopListen();
		}
	}

	/**
	 * Callbacks for the first join to mSsid after the camera takes the settings.
	 */
	static class ConnectCallBack implements WifiConnector.WifiConnectCallBack
	{

		final MyActivityMix_FastConfigureKeeperCameraActivity activity;

		ConnectCallBack(MyActivityMix_FastConfigureKeeperCameraActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onConnectSucess()
		{
			// The timeout is cancelled first, then the listener starts before 2457 sends the first
			// search.
			activity.mHandler.removeMessages(65299);
			activity.addDeviceWithWLAN();
			activity.mHandler.sendEmptyMessage(2457);
		}

		@Override
		public void onConnectFail(String message)
		{
			WifiUtil wifiUtil = new WifiUtil(activity);
			// mSsid is wrapped in quotes to match an SSID reported in quotes; a failure report
			// while the phone is already on mSsid counts as success. Otherwise nothing happens
			// here and the pending 65299 shows the dialog later.
			if (wifiUtil.isWiFiConnected() && ("\"" + activity.mSsid + "\"").equals(wifiUtil.getSSID()))
			{
				activity.mHandler.removeMessages(65299);
				activity.addDeviceWithWLAN();
				activity.mHandler.sendEmptyMessage(2457);
			}
		}
	}

	/**
	 * Shows the first-timeout dialog on the UI thread and reaches the activity through the
	 * callback it holds.
	 */
	static class ConnectTimeoutDialogTask implements Runnable {
		final ConnectCallBack callBack;


		ConnectTimeoutDialogTask(ConnectCallBack outer) {
			callBack = outer;
		}

		@Override
		public void run() {
			// No dialog is shown on a destroyed activity.
			if (!callBack.activity.isDestroyed()) {
				DialogUtil.getInstance().showDelDialog(callBack.activity, callBack.activity.getString(R.string.MyCameraStringMix_LianJieBuShang),
						callBack.activity.getString(R.string.MyCameraStringMix_DangQianWiFiYSBSLWiFiBYZQQHD) + "   " + callBack.activity.mSsid,
						new ConnectTimeoutDialogCallback(this));
			}
		}
	}

	static class ConnectTimeoutDialogCallback implements DialogUtil.Dialogcallback {
		final ConnectTimeoutDialogTask task;


		ConnectTimeoutDialogCallback(ConnectTimeoutDialogTask outer) {
			task = outer;
		}

		@Override
		public void commit() {
			// On TV this opens the hotspot screen with request 1113. Elsewhere it drops the
			// current Wi-Fi, starts listening and searching, then opens system Wi-Fi settings with
			// request 4081, so the search keeps running while the user picks the network.
			task.callBack.activity.connectingStop = true;

			if (MyActivityMix_UbiaApplication.isTVPlatform) {
				Intent localIntent = new Intent(task.callBack.activity, MyActivityMix_VelbeVoApConnectActivity.class);
				task.callBack.activity.startActivityForResult(localIntent, 1113);
			} else {
				WiFiConnectionUtil.getInstance().disconnectedWiFi();
				task.callBack.activity.mHandler.removeMessages(65299);
				task.callBack.activity.addDeviceWithWLAN();
				task.callBack.activity.mHandler.sendEmptyMessage(2457);
				Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				task.callBack.activity.startActivityForResult(wifiSettingsIntent, 4081);
			}
		}

		/**
		 * Cancel and dismiss do nothing, so closing the dialog leaves the screen as it is, with no
		 * timeout pending.
		 */
		@Override
		public void cancel() {
		}

		@Override
		public void dismiss() {
		}
	}

	/**
	 * Callbacks for the second join, after the user returns from Wi-Fi settings; a real failure
	 * here shows the retry dialog at once instead of waiting for the timeout.
	 */
	static class RetryConnectCallBack implements WifiConnector.WifiConnectCallBack {
		final MyActivityMix_FastConfigureKeeperCameraActivity activity;


		RetryConnectCallBack(MyActivityMix_FastConfigureKeeperCameraActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnectSucess() {
			activity.mHandler.removeMessages(65299);
			activity.addDeviceWithWLAN();
			activity.mHandler.sendEmptyMessage(2457);
			LogHelper.d("mWiFiConnectionInterface>>>>>>onConnectSucess:  connectingStop:" + activity.connectingStop + "  connectingWiFI:" + activity.connectingWiFI + "  mSsid:" + activity.mSsid);
		}

		@Override
		public void onConnectFail(String message) {
			LogHelper.d("mWiFiConnectionInterface>>>>>>onConnectFail:" + message + "  connectingStop:" + activity.connectingStop + "  connectingWiFI:" + activity.connectingWiFI + "  mSsid:" + activity.mSsid);
			WifiUtil wifiUtil = new WifiUtil(activity);
			// The same quoted-SSID check as in ConnectCallBack: already being on mSsid counts as
			// success.
			if (wifiUtil.isWiFiConnected() && ("\"" + activity.mSsid + "\"").equals(wifiUtil.getSSID())) {
				activity.mHandler.removeMessages(65299);
				activity.addDeviceWithWLAN();
				activity.mHandler.sendEmptyMessage(2457);
			} else {
				// The dialog is shown through runOnUiThread because this callback builds UI.
				activity.runOnUiThread(new RetryFailDialogTask(this));
			}
		}
	}

	/**
	 * Shows the retry-failure dialog, whose text adds a second line taken from
	 * MyCameraStringMix_FanHui2.
	 */
	static class RetryFailDialogTask implements Runnable {
		final RetryConnectCallBack callBack;


		RetryFailDialogTask(RetryConnectCallBack outer) {
			callBack = outer;
		}

		@Override
		public void run() {
			// No dialog is shown on a destroyed activity.
			if (!callBack.activity.isDestroyed()) {
				DialogUtil.getInstance().showDelDialog(callBack.activity, callBack.activity.getString(R.string.MyCameraStringMix_LianJieBuShang),
						"1." + callBack.activity.getString(R.string.MyCameraStringMix_DangQianWiFiYSBSLWiFiBYZQQHD) + "  " + callBack.activity.mSsid
								+ "\n" + callBack.activity.getString(R.string.MyCameraStringMix_FanHui2), new RetryFailDialogCallback(this));
			}
		}
	}

	/**
	 * Same confirm behaviour as ConnectTimeoutDialogCallback: stop connecting, then take the
	 * user to the TV AP screen or to system Wi-Fi settings.
	 */
	static class RetryFailDialogCallback implements DialogUtil.Dialogcallback {
		final RetryFailDialogTask task;


		RetryFailDialogCallback(RetryFailDialogTask outer) {
			task = outer;
		}

		@Override
		public void commit() {
			// Confirming here opens the same screens with the same request codes, 1113 or 4081, so
			// a return from settings starts yet another retry.
			task.callBack.activity.connectingStop = true;

			if (MyActivityMix_UbiaApplication.isTVPlatform) {
				Intent localIntent = new Intent(task.callBack.activity, MyActivityMix_VelbeVoApConnectActivity.class);
				task.callBack.activity.startActivityForResult(localIntent, 1113);
			} else {
				WiFiConnectionUtil.getInstance().disconnectedWiFi();
				task.callBack.activity.mHandler.removeMessages(65299);
				task.callBack.activity.addDeviceWithWLAN();
				task.callBack.activity.mHandler.sendEmptyMessage(2457);
				Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				task.callBack.activity.startActivityForResult(wifiSettingsIntent, 4081);
			}
		}

		@Override
		public void cancel() {
		}

		@Override
		public void dismiss() {
		}
	}

	/**
	 * Builds the same dialog text as RetryFailDialogTask but attaches its own confirm handler.
	 */
	static class RetryTimeoutDialogTask implements Runnable {
		final RetryConnectCallBack callBack;


		RetryTimeoutDialogTask(RetryConnectCallBack outer) {
			callBack = outer;
		}

		@Override
		public void run() {
			if (!callBack.activity.isDestroyed()) {
				// No dialog is shown on a destroyed activity; this one is reached from the 65299
				// timeout during a retry.
				DialogUtil.getInstance().showDelDialog(callBack.activity, callBack.activity.getString(R.string.MyCameraStringMix_LianJieBuShang),
						"1." + callBack.activity.getString(R.string.MyCameraStringMix_DangQianWiFiYSBSLWiFiBYZQQHD) + "  " + callBack.activity.mSsid
								+ "\n" + callBack.activity.getString(R.string.MyCameraStringMix_FanHui2),
						new RetryTimeoutDialogCallback(this));
			}
		}
	}

	/**
	 * Confirm handler for the dialog built by RetryTimeoutDialogTask. Its steps are identical to the
	 * other confirm handlers.
	 */
	static class RetryTimeoutDialogCallback implements DialogUtil.Dialogcallback {
		final RetryTimeoutDialogTask task;


		RetryTimeoutDialogCallback(RetryTimeoutDialogTask outer) {
			task = outer;
		}

		@Override
		public void commit() {
			// Confirming runs the same steps with request codes 1113 and 4081, so the loop of
			// settings and retry can repeat.
			task.callBack.activity.connectingStop = true;

			if (MyActivityMix_UbiaApplication.isTVPlatform) {
				Intent localIntent = new Intent(task.callBack.activity, MyActivityMix_VelbeVoApConnectActivity.class);
				task.callBack.activity.startActivityForResult(localIntent, 1113);
			} else {
				WiFiConnectionUtil.getInstance().disconnectedWiFi();
				task.callBack.activity.mHandler.removeMessages(65299);
				task.callBack.activity.addDeviceWithWLAN();
				task.callBack.activity.mHandler.sendEmptyMessage(2457);
				Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				task.callBack.activity.startActivityForResult(wifiSettingsIntent, 4081);
			}
		}

		@Override
		public void cancel() {
		}

		@Override
		public void dismiss() {
		}
	}
}
