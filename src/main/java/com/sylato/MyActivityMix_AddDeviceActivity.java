/*
 * Saves a camera in the device database from the typed UID, name and password with user "admin",
 * then returns RESULT_OK. In "lan" mode two search helpers post camera and NVR replies to
 * mHandler, which adds each new UID to mFound and the list; a tap copies UID and name into the
 * fields, and a long tap asks LanReplayUIDHelper to write a new UID, whose success message updates
 * that row. In the other mode the list is hidden and the help link opens the guide. Listening
 * stops in onDestroy.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sylato.base.BaseActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.DeviceSerachNVRHelper;
import com.sylato.util.LanReplayUIDHelper;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.LanSerchNVRResult;
import com.velbevo.MyActivityMix_IneyeGuideActitity;
import com.wise.dedian.R;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.AddDeviceContent;
import object.p2pipcam.system.SystemValue;

/**
 * Adds a camera by its UID, name and password. Extra "string": "scan" (typed from the camera's QR
 * label, with help to find it) or "lan" (cameras and NVRs that answer the LAN search are listed; a
 * tap fills the fields, a long tap gives the camera a new UID from the UID server).
 */
public class MyActivityMix_AddDeviceActivity extends BaseActivity implements View.OnClickListener {
	// cameras answer the LAN search to the search port + 1
	static final int SEARCH_LISTEN_PORT = 24219;
	/**
	 * Port the NVR search helper listens on.
	 */
	static final int NVR_SEARCH_LISTEN_PORT = 34227;

	private EditText uid_edit;
	private EditText name_edit;
	private EditText pwd_edit;
	private boolean lan;
	private DeviceSerachHelper mSearchHelper;
	private DeviceSerachNVRHelper mNVRSearchHelper;
	/**
	 * Each entry is {UID, name or "NVR", IP} at the same index as its row in mLanAdapter; the tap
	 * handlers rely on that.
	 */
	private final List<String[]> mFound = new ArrayList<String[]>();
	private ArrayAdapter<String> mLanAdapter;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Rows are matched by IP, and the row is removed and reinserted at the same index so
			// rows and mFound stay aligned.
			if (msg.what == LanReplayUIDHelper.WRITEUID_MESSAGE_SUCCESS) {
				for (int i = 0; i < mFound.size(); i++) {
					if (mFound.get(i)[2].equals(msg.getData().getString("DevIP"))) {
						mFound.get(i)[0] = msg.getData().getString("UID");
						mLanAdapter.remove(mLanAdapter.getItem(i));
						mLanAdapter.insert(mFound.get(i)[1] + "  " + mFound.get(i)[0] + "  " + mFound.get(i)[2], i);
					}
				}
				return;
			}
			if (msg.what != DeviceSerachHelper.HANDLER_MESSAGE_RECEIVE_MSG) {
				return;
			}
			String[] device;
			// Camera replies carry their own name; NVR replies are labeled "NVR".
			if (msg.obj instanceof LanSearchResult) {
				LanSearchResult result = (LanSearchResult) msg.obj;
				device = new String[] { result.UID, result.name, result.IP };
			} else {
				LanSerchNVRResult result = (LanSerchNVRResult) msg.obj;
				device = new String[] { result.UID, "NVR", result.IP };
			}
			// Devices answer more than once, so a UID already listed is dropped, and two devices
			// with the same UID show once.
			for (String[] known : mFound) {
				if (known[0].equals(device[0])) {
					return;
				}
			}
			mFound.add(device);
			mLanAdapter.add(device[1] + "  " + device[0] + "  " + device[2]);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_activity_add_device);
		lan = "lan".equals(getIntent().getStringExtra("string"));
		uid_edit = findViewById(R.id.uid_edit);
		name_edit = findViewById(R.id.name_edit);
		pwd_edit = findViewById(R.id.pwd_edit);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		View help = findViewById(R.id.help_find_tv);
		ListView lanList = findViewById(R.id.lan_list);
		if (lan) {
			help.setVisibility(View.GONE);
			mLanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
			lanList.setAdapter(mLanAdapter);
			lanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					uid_edit.setText(mFound.get(position)[0]);
					name_edit.setText(mFound.get(position)[1]);
				}
			});
			lanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// The handler is set before startWork so the success message reaches this
					// screen.
					LanReplayUIDHelper.getInstance().setmHandler(mHandler);
					LanReplayUIDHelper.getInstance().startWork(mFound.get(position)[0], mFound.get(position)[2]);
					return true;
				}
			});
			// Only lan mode listens; both helpers are made here and stopped together in onDestroy.
			mSearchHelper = new DeviceSerachHelper(SEARCH_LISTEN_PORT);
			mSearchHelper.setCallBackAndStartListenSearch(mHandler, this);
			mNVRSearchHelper = new DeviceSerachNVRHelper(NVR_SEARCH_LISTEN_PORT);
			mNVRSearchHelper.setCallBackAndStartListenSearch(mHandler, this);
		} else {
			lanList.setVisibility(View.GONE);
			help.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.help_find_tv:
			SystemValue.helpfindCode = true;
			startActivity(new Intent(this, MyActivityMix_IneyeGuideActitity.class));
			break;
		case R.id.save_btn:
			String pwd = pwd_edit.getText().toString().trim();
			// Both user fields get "admin" and both password fields the typed password; the config
			// way records lan or scan mode.
			DatabaseManager.getInstance().addDevice(name_edit.getText().toString().trim(), uid_edit.getText().toString().trim(),
					"admin", pwd, "admin", pwd, 0, 0, 0, 1, 0, 4, 0, 0, 0,
					lan ? AddDeviceContent.ENTERCONFIGWAY_LAN_CONFIG : AddDeviceContent.ENTERCONFIGWAY_by_SCAN, "", "");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helpers exist only in lan mode and are made together, so one null check covers both.
		if (mSearchHelper != null) {
			mSearchHelper.StopListen();
			mNVRSearchHelper.StopListen();
		}
	}
}
