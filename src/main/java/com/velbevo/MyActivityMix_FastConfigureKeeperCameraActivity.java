package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.util.APHelper;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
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
	private static final int CONNECT_TIME_MS = 60000;

	boolean connectingStop = false;
	boolean connectingWiFI = false;
	String mSsid;
	private String mPwd;
	private int mSecurityMode;
	private int mConfigWay;
	private APHelper mAPHelper;
	private DeviceSerachHelper mSearchHelper;
	private MyActivityMix_FastConfigureKeeperCameraActivity$1 mConnectCallBack;
	private MyActivityMix_FastConfigureKeeperCameraActivity$15 mRetryCallBack;
	private TextView state_tv;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111: // the camera took the Wi-Fi settings
				mAPHelper.stopListen();
				state_tv.setText(getString(R.string.MyCameraStringMix_ZhengZaiLianJie) + " " + mSsid);
				mConnectCallBack = new MyActivityMix_FastConfigureKeeperCameraActivity$1(MyActivityMix_FastConfigureKeeperCameraActivity.this);
				connectWiFi(mConnectCallBack);
				break;
			case 65299: // the phone did not get on mSsid in time
				connectingWiFI = false;
				if (mRetryCallBack != null) {
					runOnUiThread(new MyActivityMix_FastConfigureKeeperCameraActivity$15$2(mRetryCallBack));
				} else {
					runOnUiThread(new MyActivityMix_FastConfigureKeeperCameraActivity$1$1(mConnectCallBack));
				}
				break;
			case 2457: // look for the camera on the Wi-Fi, again until it answers
				state_tv.setText(getString(R.string.MyCameraStringMix_DengDaiSheXiangJi) + " " + mSsid);
				mSearchHelper.StartSearch(MyActivityMix_FastConfigureKeeperCameraActivity.this);
				removeMessages(2457);
				sendEmptyMessageDelayed(2457, 3000);
				break;
			case DeviceSerachHelper.HANDLER_MESSAGE_RECEIVE_MSG:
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
		mAPHelper.setmHandler(mHandler);
		mAPHelper.startWork();
	}

	private void connectWiFi(WifiConnector.WifiConnectCallBack callBack) {
		connectingWiFI = true;
		int type = WifiUtil.TYPE_WPA;
		if (mSecurityMode == ENC_TYPE.SECURITY_NONE) {
			type = WifiUtil.TYPE_NO_PWD;
		} else if (mSecurityMode == ENC_TYPE.SECURITY_WEP) {
			type = WifiUtil.TYPE_WEB;
		}
		mHandler.sendEmptyMessageDelayed(65299, CONNECT_TIME_MS);
		new WifiConnector(this).connectWifi(mSsid, mPwd, type, callBack);
	}

	// the camera is on the Wi-Fi now: listen for its answer to the LAN search (sent by 2457)
	synchronized void addDeviceWithWLAN() {
		connectingWiFI = false;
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
		mHandler.removeMessages(2457);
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
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		} else if (requestCode == 4081) {
			// back from the system Wi-Fi settings: try once more to join mSsid
			connectingStop = false;
			mRetryCallBack = new MyActivityMix_FastConfigureKeeperCameraActivity$15(this);
			connectWiFi(mRetryCallBack);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		mAPHelper.stopListen();
		if (mSearchHelper != null) {
			mSearchHelper.StopListen();
		}
	}
}
