package com.velbevo;

import android.os.Bundle;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

/**
 * Live view of one camera of the list, given by its UID in the extra "dev_uid".
 */
public class MyActivityMix_LiveViewDeDianIPCActivity extends BaseActivity {
	protected DeviceInfo mDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDevice = MainCameraFragment.getexistDevice(getIntent().getStringExtra("dev_uid"));
		if (mDevice == null) {
			finish();
			return;
		}
		TextView title = new TextView(this);
		title.setText(mDevice.nickName);
		setContentView(title);
	}
}
