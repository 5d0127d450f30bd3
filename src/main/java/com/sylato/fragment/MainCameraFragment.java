/*
 * Lists the saved cameras and opens a camera's live view on a tap. initCameraListBackground
 * rebuilds the static DeviceList from the device table and keeps the connection state of cameras
 * already in it; onResume calls it and then refreshes the adapter, which reads DeviceList
 * directly. A tap first goes through connectHotSpotIfNeeded, which makes the phone join the
 * network of a camera added through its own hotspot. The chain HotSpotConnectCallback, then
 * ReconnectTask or ShowWifiFailDialogTask, then WifiSettingsDialogCallback either restarts that
 * camera's session or offers the system Wi-Fi settings. The fragment is a shared singleton, and
 * its static helpers also serve screens that never show the list.
 */
package com.sylato.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.blesample.BLEHelper;
import com.sylato.MyActivityMix_MainActivity;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.ThreadUtil;
import com.tj24.easywifi.wifi.WifiConnector;
import com.tj24.easywifi.wifi.WifiUtil;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.velbevo.MyActivityMix_LiveViewDeDianIPCActivity;
import com.wise.dedian.R;

import object.p2pipcam.content.AddDeviceContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera list: the cameras saved in the device table, each with its nickname, its state and
 * its last snapshot. DeviceList is shared with the other screens.
 */
public class MainCameraFragment extends BaseFragment {
	/**
	 * Other screens look cameras up here. A reload clears and refills this same list rather than
	 * replacing it, so references held elsewhere see the new rows.
	 */
	public static List<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
	private static MainCameraFragment mMainCameraFragment;

	// 65299: pending hotspot connection timeout
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Stops a second hotspot join from starting while one is in progress; both callback outcomes
	 * clear it.
	 */
	boolean connectingHotSpot = false;
	/**
	 * The camera of the last tap; ReconnectTask restarts this camera once the hotspot is joined.
	 */
	DeviceInfo selectedDevice;
	Dialog mLoadingDialog;
	// a door-bell call screen is being opened over the list
	boolean gotoDoorbell;
	private DeviceAdapter mAdapter;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MainCameraFragment getInstance() {
		if (mMainCameraFragment == null) {
			mMainCameraFragment = new MainCameraFragment();
		}
		return mMainCameraFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylayout_m20210508_fragment_main_camera, container, false);
		mAdapter = new DeviceAdapter();
		ListView list = view.findViewById(R.id.list);
		list.setAdapter(mAdapter);
		// a tap on a camera opens its live view; a camera reached through its hotspot joins it first
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// When a hotspot join starts, live view is not opened here, and on success the
				// callback only reconnects the camera.
				if (!connectHotSpotIfNeeded(DeviceList.get(position))) {
					startActivity(new Intent(getActivity(), MyActivityMix_LiveViewDeDianIPCActivity.class)
							.putExtra("dev_uid", DeviceList.get(position).UID));
				}
			}
		});
		view.findViewById(R.id.right2_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddCarmeraFragmentActivity.class));
			}
		});
		view.findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer belongs to the main activity; under any other host this button does
				// nothing.
				if (getActivity() instanceof MyActivityMix_MainActivity) {
					((MyActivityMix_MainActivity) getActivity()).toggle();
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every return, so cameras added or renamed on other screens
		// appear.
		initCameraListBackground();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the saved cameras of the device table into DeviceList; also used without the list
	 * screen, when a push message wakes the app.
	 */
	public static synchronized void initCameraListBackground() {
		// The rows are built in a separate list and swapped in at the end, so getexistDevice below
		// still sees the previous rows while it copies their state.
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		// Columns are read by position in the order of this array. Rows come sorted by _id, which
		// is the order they were saved in.
		Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().query(DatabaseManager.TABLE_DEVICE,
				new String[] { "_id", "dev_nickname", "dev_uid", "view_acc", "view_pwd", "snapshot", "is_nvrhost" },
				null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.DBID = cursor.getLong(0);
			deviceInfo.nickName = cursor.getString(1);
			deviceInfo.UID = cursor.getString(2);
			deviceInfo.viewAccount = cursor.getString(3);
			deviceInfo.viewPassword = cursor.getString(4);
			byte[] snapshot = cursor.getBlob(5);
			// A null blob leaves the snapshot null, and the adapter then falls back to the default
			// picture.
			if (snapshot != null) {
				deviceInfo.snapshot = DatabaseManager.getBitmapFromByteArray(snapshot);
			}
			deviceInfo.isNvrHost = cursor.getInt(6) == 1;
			// Online state and retry count carry over across reloads; a camera new to the table
			// starts offline with zero retries.
			DeviceInfo old = getexistDevice(deviceInfo.UID);
			if (old != null) {
				deviceInfo.online = old.online;
				deviceInfo.offline = old.offline;
				deviceInfo.connect_count = old.connect_count;
			}
			// The status text follows the online flag alone.
			deviceInfo.Status = MyActivityMix_UbiaApplication.getInstance()
					.getString(deviceInfo.online ? R.string.MyCameraStringMix_ZaiXian : R.string.MyCameraStringMix_LiXian);
			devices.add(deviceInfo);
		}
		cursor.close();
		DeviceList.clear();
		DeviceList.addAll(devices);
		LogHelper.d("MainCameraFragment", "camera list: " + DeviceList.size());
	}

	public static DeviceInfo getexistDevice(String uid) {
		for (DeviceInfo deviceInfo : DeviceList) {
			// Matching ignores case and the first match wins, so of two entries with the same UID
			// only the first is ever found. A null uid matches nothing.
			if (deviceInfo.UID != null && deviceInfo.UID.equalsIgnoreCase(uid)) {
				return deviceInfo;
			}
		}
		return null;
	}

	// the saved camera of this UID, read from the device table when the list is not loaded yet
	public static DeviceInfo getLocalDevice(String uid) {
		// An empty list triggers one read. If the table is empty too, every call reads it again
		// and returns null.
		if (DeviceList.isEmpty()) {
			initCameraListBackground();
		}
		return getexistDevice(uid);
	}

	// true when the app's top screen is the activity of this simple name
	public static boolean getRunningActivityName(String activitySimpleName) {
		String top = getTopActivityName();
		// Matching is by suffix after a dot: "LiveView" matches "a.b.LiveView" but not
		// "a.b.MyLiveView".
		return top != null && top.endsWith("." + activitySimpleName);
	}

	public static boolean isNotLiveViewTop() {
		String top = getTopActivityName();
		// Also true when the top activity cannot be determined.
		return top == null || !top.contains("LiveView");
	}

	private static String getTopActivityName() {
		ActivityManager am = (ActivityManager) MyActivityMix_UbiaApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the frontmost task only and reads its top activity's class name; it is null
		// when no task is returned.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}

	public void setGotoDoorbell(boolean gotoDoorbell) {
		this.gotoDoorbell = gotoDoorbell;
	}

	/**
	 * A camera added through its hotspot (add way 246) is reached on that hotspot: when the phone
	 * is on another network it joins the hotspot first (HotSpotConnectCallback reconnects the
	 * camera or offers the Wi-Fi settings). True when such a connection was started.
	 */
	boolean connectHotSpotIfNeeded(DeviceInfo deviceInfo) {
		selectedDevice = deviceInfo;
		Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().query(DatabaseManager.TABLE_DEVICE,
				new String[] { "addDeviceWay", "hotDotName", "hotDotPassWord" }, "dev_uid = ?", new String[] { deviceInfo.UID },
				null, null, null);
		// A camera with no table row, or added another way, counts as no hotspot, and its SSID and
		// password stay null.
		boolean hotSpot = cursor.moveToFirst() && cursor.getInt(0) == AddDeviceContent.ENTERCONFIGWAY_APWORKMODE_CONFIG;
		String ssid = hotSpot ? cursor.getString(1) : null;
		String pwd = hotSpot ? cursor.getString(2) : null;
		cursor.close();
		WifiUtil wifiUtil = new WifiUtil(getActivity());
		// Returns false, so that live view opens at once, when the camera is no hotspot camera, a
		// join is already running, or the phone is already on that hotspot. The SSID is compared
		// in quoted form, so CAM1 is matched as "CAM1" with its quotes. The && is evaluated before
		// the ||.
		if (!hotSpot || connectingHotSpot || wifiUtil.isWiFiConnected() && ("\"" + ssid + "\"").equals(wifiUtil.getSSID())) {
			return false;
		}
		connectingHotSpot = true;
		// A missing or empty password joins as an open network; any other password joins as WPA.
		new WifiConnector(getActivity()).connectWifi(ssid, pwd, pwd == null || pwd.isEmpty() ? WifiUtil.TYPE_NO_PWD : WifiUtil.TYPE_WPA,
				new HotSpotConnectCallback(this));
		return true;
	}

	// the camera's UID was replaced (LanReplayUIDHelper)
	public void updateDeviceByUID(String oldUID, String newUID) {
		// Only the in-memory entry changes. The next initCameraListBackground call reads whatever
		// UID the device table holds.
		DeviceInfo deviceInfo = getexistDevice(oldUID);
		if (deviceInfo != null) {
			deviceInfo.UID = newUID;
		}
	}

	// restarts the P2P session of one camera
	void ReconnectOne(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		// Counts this attempt on the entry whose count a reload carries over. The session starts
		// on a new thread so the caller is not blocked.
		deviceInfo.connect_count++;
		new Thread(new StartPPPPThreadOne(deviceInfo)).start();
	}

	private class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return DeviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return DeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an id changes whenever a reload reorders the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylayout_m20210508_haichlog_device_list_item, parent, false);
			}
			// The same DeviceList backs getCount, so a position passed here is in range only while
			// no reload runs between the two calls.
			DeviceInfo deviceInfo = DeviceList.get(position);
			((TextView) convertView.findViewById(R.id.cuepointListItemPrimary)).setText(deviceInfo.nickName);
			((TextView) convertView.findViewById(R.id.cuepointListItemSecondary)).setText(deviceInfo.Status);
			ImageView thumbnail = convertView.findViewById(R.id.cuepointListItemThumbnail);
			// A snapshot file at the camera's last-snapshot path wins over the table's snapshot
			// blob, which wins over the default picture. The file is decoded again on every bind.
			File last = new File(deviceInfo.getLastDeviceSnapPath());
			if (last.exists()) {
				thumbnail.setImageBitmap(BitmapFactory.decodeFile(last.getAbsolutePath()));
			} else if (deviceInfo.getSnapshot() != null) {
				thumbnail.setImageBitmap(deviceInfo.getSnapshot());
			} else {
				thumbnail.setImageResource(R.drawable.image_findmycamera_home_pics_defualt);
			}
			return convertView;
		}
	}

	/**
	 * Holds the fragment explicitly, and the task chain reaches it through
	 * callback.mainCameraFragment.
	 */
	static class HotSpotConnectCallback implements WifiConnector.WifiConnectCallBack {
		@Override
		public void onConnectSucess() {
			// Drops any pending timeout message so it cannot fire after success. The reconnect
			// runs on the shared thread pool, off the UI thread.
			mainCameraFragment.mHandler.removeMessages(65299);
			mainCameraFragment.connectingHotSpot = false;
			Log.i("onConnectFail"," 连接 热点 callBack.onConnectSucess 1111");
			ThreadUtil.INST.execute(new ReconnectTask(this));
		}

		@Override
		public void onConnectFail(String error) {
			// Cleared first so that the next tap can try the hotspot again.
			mainCameraFragment.connectingHotSpot = false;
			Log.i("onConnectFail"," 连接 热点 callBack.onConnectFail 1111");
			// A fragment left meanwhile (no activity) shows no dialog.
			Activity activity = mainCameraFragment.getActivity();
			if (activity != null)
				activity.runOnUiThread(new ShowWifiFailDialogTask(this));

		}

		final MainCameraFragment mainCameraFragment;
		HotSpotConnectCallback(MainCameraFragment fragment) {
			mainCameraFragment = fragment;
		}


	}

	//连接热点失败
	static class ShowWifiFailDialogTask implements Runnable {
		@Override
		public void run() {
			// Runs on the UI thread; WifiSettingsDialogCallback handles the dialog's buttons.
			DialogUtil.getInstance().showDelDialog(callback.mainCameraFragment.getActivity(),callback.mainCameraFragment.getString(R.string.MyCameraStringMix_LianJieBuShang),callback.mainCameraFragment.getString(R.string.MyCameraStringMix_WeiChengGongLianJieSheBIPC_RDWiFiQZXLJSBWiFi), new WifiSettingsDialogCallback(this));
		}

		final HotSpotConnectCallback callback;
		ShowWifiFailDialogTask(HotSpotConnectCallback callback) {
			this.callback = callback;
		}
	}

	static class WifiSettingsDialogCallback implements DialogUtil.Dialogcallback {
		@Override
		public void cancel() {
			// Cancel closes this dialog, the loading dialog and the pending timeout, and stays on
			// the list.
			DialogUtil.getInstance().dismissDialog();
			if(task.callback.mainCameraFragment.mLoadingDialog != null)
				task.callback.mainCameraFragment.mLoadingDialog.dismiss();
			task.callback.mainCameraFragment.mHandler.removeMessages(65299);
		}

		@Override
		public void commit() {
			DialogUtil.getInstance().dismissDialog();
			if(task.callback.mainCameraFragment.mLoadingDialog != null)
				task.callback.mainCameraFragment.mLoadingDialog.dismiss();
			task.callback.mainCameraFragment.mHandler.removeMessages(65299);
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			// Opens the system Wi-Fi settings so the user can join the hotspot by hand; the result
			// comes back to this fragment with request code 4081.
			task.callback.mainCameraFragment.startActivityForResult(intent,4081);
		}

		@Override
		public void dismiss() {
			task.callback.mainCameraFragment.mHandler.removeMessages(65299);
		}

		final ShowWifiFailDialogTask task;
		WifiSettingsDialogCallback(ShowWifiFailDialogTask task){
			this.task = task;
		}
	}

	static class ReconnectTask implements  Runnable {
		@Override
		public void run() {
			//回应Wifi连接成功，关闭来自IPC的两个BLE服务
			BLEHelper.getInstance().stopbleGetAPStateSend();
			BLEHelper.getInstance().stopbleGetUIDSend();
			// selectedDevice is the camera whose tap started the join; ReconnectOne returns at
			// once on null.
			callback.mainCameraFragment.ReconnectOne(callback.mainCameraFragment.selectedDevice);
		}

		final HotSpotConnectCallback callback;
		ReconnectTask(HotSpotConnectCallback callback) {
			this.callback = callback;
		}
	}
}
