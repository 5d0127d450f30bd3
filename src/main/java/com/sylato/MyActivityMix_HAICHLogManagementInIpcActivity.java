/*
 * Shows the event log of one camera as a plain text list. onCreate sets the title from the saved
 * camera of the "uid" extra and makes this activity the single callback of
 * GetHaichLogCallback_Manager. onDestroy clears that callback only when it still points here, so a
 * newer screen that took it over keeps it. Records reach the list through show():
 * GetLoginBeancallback passes one decoded bean, and getAllHaichLog splits a whole buffer into
 * fixed-size records. Each row is appended on the UI thread because the relay callbacks may arrive
 * on other threads.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.push.GetHaichLogCallback_Manager;
import com.baidu.push.GetHaichLogbackInterface;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.HaichDeviceLogBean;
import com.sylato.bean.HaichUserBean;
import com.sylato.fragment.MainCameraFragment;
import com.wise.dedian.R;

import java.util.Arrays;

/**
 * The event log of one camera (extra "uid"): the log records that the device's log relay
 * delivers while the screen is open, one row each.
 */
public class MyActivityMix_HAICHLogManagementInIpcActivity extends BaseActivity implements GetHaichLogbackInterface {
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_haichlog_management);
		// A UID missing from MainCameraFragment.DeviceList, for example before the list was
		// loaded, gives a null device and the generic event title.
		DeviceInfo device = MainCameraFragment.getexistDevice(getIntent().getStringExtra("uid"));
		((TextView) findViewById(R.id.title)).setText(device != null ? device.nickName : getString(R.string.MyCameraStringMix_ShiJian));
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		// This replaces whatever callback the manager held, so only this screen receives log
		// records while it is open.
		GetHaichLogCallback_Manager.getInstance().setmCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (GetHaichLogCallback_Manager.getInstance().getCallback() == this) {
			GetHaichLogCallback_Manager.getInstance().setmCallback(null);
		}
	}

	private void show(final HaichDeviceLogBean log) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String day = log.getShowDateString();
				// A record without a date string shows its text alone; otherwise the date and the
				// text are joined by two spaces.
				mAdapter.add((day == null ? "" : day + "  ") + log.getShowString());
			}
		});
	}

	@Override
	public void GetLoginBeancallback(HaichDeviceLogBean haichDeviceLogBean, boolean isSuccess) {
		// Failed deliveries add no row.
		if (isSuccess) {
			show(haichDeviceLogBean);
		}
	}

	// the device's whole log: records of HaichDeviceLogBean.size bytes
	@Override
	public void getAllHaichLog(byte[] buf, boolean isSuccess) {
		if (!isSuccess || buf == null) {
			return;
		}
		// Only whole records are taken. For example, with 16-byte records a 40-byte buffer yields
		// records at 0 and 16, and its last 8 bytes are ignored.
		for (int i = 0; i + HaichDeviceLogBean.size <= buf.length; i += HaichDeviceLogBean.size) {
			byte[] record = Arrays.copyOfRange(buf, i, i + HaichDeviceLogBean.size);
			// The date is built from the record's first seven bytes and set before show(), so
			// every row from this path carries a date. Year bytes 0xE5 and 0x07 give 229 + 7 * 256
			// = 2021.
			HaichDeviceLogBean log = new HaichDeviceLogBean(record);
			// year (little-endian), month, day, hour, minute, second
			log.setDayString(String.format("%04d-%02d-%02d %02d:%02d:%02d", (record[0] & 0xff) | (record[1] & 0xff) << 8,
					record[2], record[3], record[4], record[5], record[6]));
			show(log);
		}
	}

	@Override
	public void addHaichUser(boolean isSuccess) {
	}

	@Override
	public void delHaichUser(boolean isSuccess) {
	}

	@Override
	public void getHaichUserList(HaichUserBean mUserBean, boolean isSuccess) {
	}
}
