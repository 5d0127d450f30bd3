/*
 * Shows an incoming door-bell call. onCreate reads the AlarmMessage extra and names its camera,
 * and a receiver that stays registered until onDestroy points the screen at each newer caller.
 * mUid is the state that both buttons and the receiver share; answering passes it on to the live
 * view as dev_uid.
 */
package com.calmedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.velbevo.MyActivityMix_LiveViewDeDianIPCActivity;
import com.wise.dedian.R;

/**
 * The door-bell call screen: shows the calling camera; answer opens its live view, hang up
 * closes. A call from another camera while it shows ("action.newDeviceCallBroadcastReceiver")
 * switches it to that camera.
 */
public class PhoneMessageActivity extends BaseActivity {
	/**
	 * Uid of the camera now calling; it is set only by showCaller, so a later call also changes
	 * which camera answer opens.
	 */
	private String mUid;

	private final BroadcastReceiver mNewCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A new call carries its uid as the plain string extra alarmMessageuid, not as an
			// AlarmMessage.
			showCaller(intent.getStringExtra("alarmMessageuid"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_phone_message);
		// Precondition: the starting intent must carry an AlarmMessage under alarmMessage, or the
		// getUid call fails.
		showCaller(((AlarmMessage) getIntent().getSerializableExtra("alarmMessage")).getUid());
		findViewById(R.id.phone_message_answer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PhoneMessageActivity.this, MyActivityMix_LiveViewDeDianIPCActivity.class).putExtra("dev_uid", mUid));
				finish();
			}
		});
		findViewById(R.id.phone_message_hang_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		IntentFilter filter = new IntentFilter("action.newDeviceCallBroadcastReceiver");
		// From Android 13 the receiver is registered as not exported, so only this app's own
		// broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mNewCallReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mNewCallReceiver, filter);
		}
	}

	private void showCaller(String uid) {
		mUid = uid;
		// When the camera is not in the local device list, the raw uid is shown as its name.
		DeviceInfo deviceInfo = MainCameraFragment.getLocalDevice(uid);
		((TextView) findViewById(R.id.phone_message_name)).setText(deviceInfo != null ? deviceInfo.nickName : uid);
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate; without it the receiver would outlive the
		// screen.
		unregisterReceiver(mNewCallReceiver);
		super.onDestroy();
	}
}
