/*
 * Lists a device's cloud-stored voice messages for one day, marks those already saved on the
 * phone, and downloads or plays an entry when it is tapped. onCreate builds the views, then
 * initOssData runs on a worker thread: it links OssService to aliHandler, starts a scan of local
 * .AMR files, and requests today's cloud listing when mDevice.getOssData() is true. Results come
 * back as aliHandler messages. The cloud list and the end of every local scan both post 1001, so
 * assemblyData merges local state into cloud entries by file name whichever finishes last. Picking
 * a day in the calendar popup clears the list and requests that day.
 */
package com.obvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivia.customprovider.OssService;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.widget.CCalendar;
import com.sylato.widget.CloudVideoAdapter;
import com.wise.dedian.R;
import com.velbevo.MyActivityMix_Mp4PlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudSaveMessageListActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogChooseCloudSaveDateCallback, AdapterView.OnItemClickListener {
	private ImageView back;
	private ImageView right_image;

	private ListView video_list;
	private String mDevUID;
	private DeviceInfo mDevice = null;
	private PopupWindow datePopupWindow;

	private OssService ossService;

	private CloudVideoAdapter mCloudVideoAdapter;

	/**
	 * Cloud entries for the shown day, and the list handed to the adapter; case 7 replaces its
	 * contents and chooseDate empties it.
	 */
	private List<FileInfo> cloudFileList = new ArrayList<FileInfo>();
	/**
	 * Filled by the scan thread in getAllLocalMessages and read on the main thread by
	 * assemblyData; isGetLocalVideoSuccess tells the reader when the scan is complete.
	 */
	private List<FileInfo> localFileList = new ArrayList<FileInfo>();
	private boolean isGetLocalVideoSuccess = false;
	private ImageView event_playback_empty_iv;

	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_cloud_save_video_list);
		// The launching intent must carry the device UID under "dev_uid"; it selects the device,
		// the OSS service and the local folder.
		mDevUID=getIntent().getExtras().getString("dev_uid");
		mDevice = MainCameraFragment.getexistDevice(mDevUID);
		initView();
		// The OSS setup runs off the main thread, and its results reach the UI only through
		// aliHandler.
		ThreadUtil.INST.execute(new Runnable() {
			@Override
			public void run() {
				initOssData();
			}
		});
	}

	/**
	 * initView must already have created mCloudVideoAdapter, and the handler is attached before
	 * any listing is requested so replies have somewhere to go.
	 */
	private void initOssData() {
		ossService = OssService.initOSS(mDevUID);
		ossService.setHandler(aliHandler);
		mCloudVideoAdapter.setossService(ossService);
		// The first scan has no clicked entry, so its merge only updates rows and opens nothing.
		getAllLocalMessages(false, null);
		if (mDevice.getOssData()) {
			ossService.reset();
			// Lists today's entries under the "message" prefix for this UID; chooseDate repeats
			// the same request with another date.
			ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "message", StringUtils.getTodayDate(), "");
		}

	}

	private void initView() {
		back = findViewById(R.id.back);
		back.setImageResource(R.drawable.image_findmycamera_selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		right_image = findViewById(R.id.right_image);
		right_image.setImageDrawable(getResources().getDrawable(R.drawable.image_findmycamera_live_downbar_icon_calendar_press_vertical));
		right_image.setVisibility(View.VISIBLE);
		right_image.setOnClickListener(this);

		((TextView) findViewById(com.libs.R.id.title)).setText(getString(R.string.MyCameraStringMix_leaveamessage));

		event_playback_empty_iv = findViewById(R.id.event_playback_empty_iv);
		video_list = findViewById(R.id.video_list);

		mCloudVideoAdapter = new CloudVideoAdapter(this);
		mCloudVideoAdapter.setUID(mDevUID);
		video_list.setAdapter(mCloudVideoAdapter);
		video_list.setOnItemClickListener(this);
		mProgressBar = new ProgressBar(this);
	}

	@Override
	public void onClick(View v) {
		// Both the back icon and its container close the screen; the calendar icon toggles the
		// date popup.
		switch (v.getId()) {
			case R.id.back:
			case R.id.left_ll://返回按钮
				finish();
				break;
			case R.id.right_image://日历按钮
				if (datePopupWindow != null && datePopupWindow.isShowing()) { //日历
					datePopupWindow.dismiss();
				} else {
					showDateDialog();
				}
				break;
		}
	}

	@Override
	public void chooseDate(String date) {
		cloudFileList.clear();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCloudVideoAdapter.notifyDataSetChanged();
			}
		});
		if (mDevice.getOssData() && date != null && !date.isEmpty()) {
			ossService.reset();
			ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "message", date, "");
		}
	}

	/**
	 * Copies a thumbnail onto the first cloud entry with the same file name; a null thumbnail
	 * keeps the old one, and the adapter is refreshed even when no name matches.
	 */
	private void initVideoImg(FileInfo fileInfo) {
		for (FileInfo cFileInfo : cloudFileList) {
			if (cFileInfo.getFileName().equals(fileInfo.getFileName())) {
				if (fileInfo.getThumbnailImg() != null) {
					cFileInfo.setThumbnailImg(fileInfo.getThumbnailImg());
				}
				break;
			}
		}
		mCloudVideoAdapter.setData(cloudFileList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the row's own entry: the adapter shows the list sorted, newest first
		FileInfo info = (FileInfo) parent.getItemAtPosition(position);
		// State 0 starts a download and state 1 opens the saved file for playback; any other state
		// does nothing.
		if (info.getDownLoadState() == 0) {
			ossService.asyncGetVideo(info, mDevice);
			mProgressBar.setVisibility(View.VISIBLE);
			Toast.makeText(CloudSaveMessageListActivity.this, getString(R.string.MyCameraStringMix_ShuaXin), 500).show();
		} else if (info.getDownLoadState() == 1) {
			Intent mp4Intent = new Intent(CloudSaveMessageListActivity.this, MyActivityMix_Mp4PlayActivity.class);
			LogHelper.e("", "cFileInfo.getFileLocatPath():" + info.getFileLocatPath());
			mp4Intent.putExtra("dev_uid", mDevUID);
			mp4Intent.putExtra("path", info.getFileLocatPath());
			mp4Intent.putExtra("fileDate", info.getRecordTime());
			startActivity(mp4Intent);
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread, so these cases may update views directly.
	 */
	private Handler aliHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					// 云服务无数据.
					event_playback_empty_iv.setVisibility(View.VISIBLE);
					video_list.setVisibility(View.GONE);
					break;
				case 3:
					// The finished entry is passed through the rescan to assemblyData, which opens
					// it once its local path is filled in.
					getAllLocalMessages(true, (FileInfo) msg.obj);// 下载完成后重新读取本地文件
					break;
				case 4:
					mProgressBar.setVisibility(View.GONE);
					Toast.makeText(CloudSaveMessageListActivity.this, getString(R.string.MyCameraStringMix_HuoQuShiBai), Toast.LENGTH_SHORT).show();
					break;
				case 5:
					initVideoImg((FileInfo) msg.obj);// 填充缩略图
					break;
				case 7:
					List<FileInfo> aliFileInfo = (List<FileInfo>) msg.obj; // 异步获取云存储
					if (aliFileInfo != null && aliFileInfo.size() > 0) {
						event_playback_empty_iv.setVisibility(View.GONE);
						video_list.setVisibility(View.VISIBLE);
						cloudFileList.clear();
						cloudFileList.addAll(aliFileInfo);
						// This message has a null obj, so the merge only updates rows and starts
						// no playback.
						sendEmptyMessage(1001);
					} else {
						event_playback_empty_iv.setVisibility(View.VISIBLE);
						video_list.setVisibility(View.GONE);
					}
					break;
				case 1001:
					assemblyData((FileInfo) msg.obj);
					break;
			}
		}
	};

	// 获取本地的录音
	private void getAllLocalMessages(final boolean afterDownload, final FileInfo fileInfo) {
		// The list is cleared and the flag reset on the calling thread before the scan starts, so
		// a merge that arrives in the meantime is skipped rather than run on a partial list.
		localFileList.clear();
		isGetLocalVideoSuccess = false;
		new Thread() {
			@Override
			public void run() {
				String path = MyActivityMix_UbiaApplication.DATA_COLLECTION_ALBUM_URL + mDevUID + "/";
				File file = new File(path);
				if (file.exists()) {
					File[] files = file.listFiles();
					if (files != null) {
						for (File childFile : files) {
							if (!childFile.isDirectory() && childFile.isFile()) {
								// The test ignores case and position, so "a.amr" and "x.AMR.bak"
								// both count as recordings.
								if (childFile.getName().toUpperCase().contains(".AMR")) {
									FileInfo fInfo = new FileInfo();
									fInfo.setFileName(childFile.getName());
									fInfo.setFileLocatPath(childFile.getAbsolutePath());
									fInfo.setFileLocatUri("file://" + childFile.getAbsolutePath());
									localFileList.add(fInfo);
								}
							}
						}
					}
				}
				// The flag is set only after every file has been added, so assemblyData never
				// reads a list that is still growing.
				isGetLocalVideoSuccess = true;
				// Every scan posts 1001, so a listing that arrived before the scan ended is merged.
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = fileInfo;
				aliHandler.sendMessage(msg);
			}
		}.start();
	}

	private void assemblyData(FileInfo clickFileInfo) {
		// Skips the merge until the local scan has finished; the scan's end merges again.
		if (!isGetLocalVideoSuccess) {
			return;
		}
		// Each cloud entry takes the path of the first local file with the same name, e.g. cloud
		// "a.amr" with local "a.amr" becomes state 1 and gets that file's path.
		for (FileInfo cFileInfo : cloudFileList) {
			for (FileInfo lFileInfo : localFileList) {
				if (cFileInfo.getFileName().equals(lFileInfo.getFileName())) {
					cFileInfo.setDownLoadState(1);
					cFileInfo.setFileLocatPath(lFileInfo.getFileLocatPath());
					cFileInfo.setFileTimeLength(lFileInfo.getFileTimeLength());
					break;
				}
			}
			// This check follows the matching loop in the same iteration, so the clicked entry
			// already has its local path when playback starts.
			if (clickFileInfo != null && cFileInfo.getFileName().equals(clickFileInfo.getFileName())) {
				LogHelper.e("", "cFileInfo.getFileLocatPath():" + cFileInfo.getFileLocatPath());
				Intent mp4Intent = new Intent(CloudSaveMessageListActivity.this, MyActivityMix_Mp4PlayActivity.class);
				mp4Intent.putExtra("dev_uid", mDevUID);
				mp4Intent.putExtra("path", cFileInfo.getFileLocatPath());
				mp4Intent.putExtra("fileDate", cFileInfo.getRecordTime());
				startActivity(mp4Intent);
				mProgressBar.setVisibility(View.GONE);
			}
		}
		// The adapter gets the list only after every entry has been updated.
		mCloudVideoAdapter.setData(cloudFileList);
	}

	private void showDateDialog() {
		// A new view is inflated on each call; the window is reused, but its content is replaced,
		// so the calendar listeners below attach to the view being shown.
		View popupView = LayoutInflater.from(this).inflate(R.layout.mylayout_m20210508_popo_cloud_video_date, null);
		if (datePopupWindow == null) {
			// The last argument makes the window focusable, and both size arguments make it fill
			// the screen.
			datePopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		}
		datePopupWindow.setContentView(popupView);
		final CCalendar ccalendar = popupView.findViewById(R.id.ccalendar);
		ccalendar.setOnClickListener(new CCalendar.onClickListener() {
			@Override
			public void onRightRowClick() {
				ccalendar.monthChange(1);
			}

			@Override
			public void onLeftRowClick() {
				ccalendar.monthChange(-1);
			}

			@Override
			public void onDayClick(String date) {
				chooseDate(date);
				datePopupWindow.dismiss();
			}

			@Override
			public void changeMonth(Date date) {

			}
		});
		// Tapping the popup's root view closes it without choosing a date.
		popupView.findViewById(R.id.device_set_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePopupWindow.dismiss();
			}
		});
		datePopupWindow.showAtLocation((View) popupView.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
	}

}
