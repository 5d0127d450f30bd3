package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.keeperap.MyActivityMix_keerperApDeviceWifiListActivity;
import com.sylato.util.WiFiConnectionUtil;
import com.wise.dedian.R;

import object.p2pipcam.content.ContentCommon;

/**
 * The Wi-Fi way to add a camera: the phone joins the camera's own access point, then the camera's
 * Wi-Fi list opens (the camera is the access point's gateway; the setting camera.host names it
 * instead). Result 1114 from there closes this screen with RESULT_OK.
 */
public class MyActivityMix_WIfiAddDeviceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_activity_wifi_add_device);
		((TextView) findViewById(com.libs.R.id.title)).setText(R.string.MyCameraStringMix_APLianJie);
		((TextView) findViewById(R.id.hint_tv)).setText(getString(R.string.MyCameraStringMix_QingLianJieSheXiangJiReDian, ContentCommon.IPC_WIFI));
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.camera_reset_next:
			DhcpInfo dhcp = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
			// Without DHCP info the gateway is 0.
			int gateway = dhcp == null ? 0 : dhcp.gateway;
			String ip = System.getProperty("camera.host", WiFiConnectionUtil.getIPString(gateway));
			Intent intent = new Intent(this, MyActivityMix_keerperApDeviceWifiListActivity.class);
			// The list screen gets the gateway both as the raw int from DhcpInfo and as text. The
			// text is camera.host when that property is set.
			intent.putExtra("INT_IP_STR", gateway);
			intent.putExtra("STR_IP_STR", ip);
			// Request code 1113 is matched in onActivityResult.
			startActivityForResult(intent, 1113);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1114 of request 1113 closes this screen, passing data on. Any other result,
		// e.g. back, leaves it open for another try.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
