/*
 * Joins the phone to the hotspot named in the fields, then listens for the LAN search answer and
 * adds that camera. The next button and the failed dialog's confirm both call connect. The first
 * successful join creates the search helper and starts it listening; later joins repeat the search
 * on that same helper. The handler receives either the join failure or the search answer and acts
 * on it.
 */
package com.sylato.yilianap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylato.IOTC.DialogCallback;
import com.sylato.base.BaseActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.StringUtils;
import com.tj24.easywifi.wifi.WifiConnector;
import com.tj24.easywifi.wifi.WifiUtil;
import com.sylato.widget.AddDeviceFailedDialog;
import com.tutk.IOTC.LanSearchResult;
import com.wise.dedian.R;

import object.p2pipcam.content.AddDeviceContent;
import object.p2pipcam.content.ContentCommon;

/**
 * Uses a camera through its own hotspot (where no home Wi-Fi is set up): the phone joins the
 * hotspot, the camera answers the LAN search there and is added with the hotspot's name and
 * password (add way 246), so the camera list can join the hotspot again later. Result 1114. When
 * the phone can't join, the add-failed dialog offers another try.
 */
public class MyActivityMix_VelbeVoApConnectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The search helper listens on this local port; it is the same value the fast-configure screen
	 * uses.
	 */
	private static final int SEARCH_LISTEN_PORT = 24219;
	private static final int CONNECT_FAILED = 1;
	private EditText ssid_edit;
	private EditText pwd_edit;
	private DeviceSerachHelper mSearchHelper;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CONNECT_FAILED) {
				new AddDeviceFailedDialog(MyActivityMix_VelbeVoApConnectActivity.this, new DialogCallback() {
					@Override
					public void onSure() {
						connect();
					}
				}).show();
			} else if (msg.what == DeviceSerachHelper.HANDLER_MESSAGE_RECEIVE_MSG && !isFinishing()) {
				LanSearchResult result = (LanSearchResult) msg.obj;
				// The hotspot name and password are read from the fields at the moment the answer
				// arrives and stored with the camera.
				DatabaseManager.getInstance().addDevice(result.name, result.UID, "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0,
						AddDeviceContent.ENTERCONFIGWAY_APWORKMODE_CONFIG, ssid_edit.getText().toString(), pwd_edit.getText().toString());
				setResult(1114);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_velbevo_ap_connect);
		((TextView) findViewById(com.libs.R.id.title)).setText(R.string.MyCameraStringMix_APLianJie);
		ssid_edit = findViewById(R.id.ssid_edit);
		ssid_edit.setText(ContentCommon.IPC_WIFI);
		pwd_edit = findViewById(R.id.wifi_pwd_edit);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		} else {
			connect();
		}
	}

	private void connect() {
		String pwd = pwd_edit.getText().toString();
		// An empty password means an open network; anything else is joined as WPA.
		new WifiConnector(this).connectWifi(ssid_edit.getText().toString(), pwd,
				StringUtils.isEmpty(pwd) ? WifiUtil.TYPE_NO_PWD : WifiUtil.TYPE_WPA, new WifiConnector.WifiConnectCallBack() {
					@Override
					public void onConnectSucess() {
						// One helper per screen: the first join starts listening, and a later join
						// only sends the search again.
						if (mSearchHelper == null) {
							mSearchHelper = new DeviceSerachHelper(SEARCH_LISTEN_PORT);
							mSearchHelper.setCallBackAndStartListenSearch(mHandler, MyActivityMix_VelbeVoApConnectActivity.this);
						} else {
							mSearchHelper.Research(MyActivityMix_VelbeVoApConnectActivity.this);
						}
					}

					@Override
					public void onConnectFail(String error) {
						// Routed through the handler so the dialog is built in handleMessage
						// rather than inside the connect callback.
						mHandler.sendEmptyMessage(CONNECT_FAILED);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no join ever succeeded, so there is nothing to stop.
		if (mSearchHelper != null) {
			mSearchHelper.StopListen();
		}
	}
}
