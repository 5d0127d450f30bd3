/*
 * Shows one camera live, chosen by the UID in the "dev_uid" extra. onCreate looks the camera up,
 * reuses or creates its play node in the application's shared node list, hands the layout a
 * one-node list and starts the layout's state polling. Clicks switch between one and four cells a
 * page, toggle playback, open the recording plan, or start a restart thread whose result returns
 * to a main-looper handler as a toast. The layout calls back through the state listener to set the
 * play/stop label and to show or hide the PTZ panel. The other brand screens extend this class
 * without changes, and onDestroy stops and releases the layout.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.libs.play.Class_0604_PageIndicatorView;
import com.libs.play.Class_0604_PlayLayout;
import com.libs.play.Class_0604_PlayNode;
import com.libs.play.Class_0604_Show;
import com.libs.play.Class_0604_StateChangeListener;
import com.libs.utils.Class_0604_CommonData;
import com.rensatra.app.ui.rjdevice.Activity_0604_VideoPlanActivity;
import com.rensatra.app.utils.Class_0604_AcDevRestartThread;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.wise.dedian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Live view of one camera of the list, given by its UID in the extra "dev_uid": the camera's play
 * node in the play layout, one or four cells a page, stop and play, the PTZ controls (shown by a tap
 * on the selected cell in single view), its recording plan and restart.
 */
public class MyActivityMix_LiveViewDeDianIPCActivity extends BaseActivity implements View.OnClickListener, Class_0604_StateChangeListener {
	protected DeviceInfo mDevice;
	protected Class_0604_PlayNode mNode;
	protected Class_0604_PlayLayout mPlayLayout;
	private Button mPlayStop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When no camera has this UID, the screen finishes before setContentView and before any
		// listener is bound, and mPlayLayout stays null.
		mDevice = MainCameraFragment.getexistDevice(getIntent().getStringExtra("dev_uid"));
		if (mDevice == null) {
			finish();
			return;
		}
		MyActivityMix_UbiaApplication app = (MyActivityMix_UbiaApplication) getApplicationContext();
		// Reusing the node already in the application's list keeps one node per UID. A new node is
		// added to that list, so the next opening of this camera finds it.
		mNode = Class_0604_CommonData.getPlayNode(app.getNodeList(), mDevice.UID);
		if (mNode == null) {
			mNode = new Class_0604_PlayNode(mDevice.UID, mDevice.nickName, mDevice.UID, mDevice.viewAccount, mDevice.viewPassword, 0);
			app.getNodeList().add(mNode);
		}
		setContentView(R.layout.mylayout_m20210508_live_view);
		((TextView) findViewById(R.id.live_title)).setText(mDevice.nickName);
		mPlayStop = findViewById(R.id.live_play_stop);
		// One listener serves all five buttons, and onClick tells them apart by view id.
		for (int id : new int[] {R.id.live_one, R.id.live_four, R.id.live_play_stop, R.id.live_video_plan, R.id.live_restart}) {
			findViewById(id).setOnClickListener(this);
		}
		bindPtz(R.id.live_ptz_up, Class_0604_PlayLayout.MD_UP);
		bindPtz(R.id.live_ptz_down, Class_0604_PlayLayout.MD_DOWN);
		bindPtz(R.id.live_ptz_left, Class_0604_PlayLayout.MD_LEFT);
		bindPtz(R.id.live_ptz_right, Class_0604_PlayLayout.MD_RIGHT);
		mPlayLayout = findViewById(R.id.live_play_layout);
		mPlayLayout.setStateChangeListener(this);
		mPlayLayout.setPageIndicatorView((Class_0604_PageIndicatorView) findViewById(R.id.live_page_indicator));
		List<Class_0604_PlayNode> nodes = new ArrayList<Class_0604_PlayNode>();
		nodes.add(mNode);
		// The list holds only this camera's node, given at index 0.
		mPlayLayout.initData(this, nodes, 0, false);
		mPlayLayout.startGetState();
	}

	// the camera turns while the button is held
	private void bindPtz(int id, final int command) {
		findViewById(id).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing sends the direction with the value 3. Lifting the finger or a cancelled
				// gesture sends MD_STOP with 0, so the camera also stops when the touch is taken
				// away from the button.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mPlayLayout.setPTZ(command, 3);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mPlayLayout.setPTZ(Class_0604_PlayLayout.MD_STOP, 0);
				}
				// Returning false leaves the event unconsumed, so the button's own press handling
				// still runs.
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The layout is null when onCreate ended early for an unknown UID.
		if (mPlayLayout != null) {
			mPlayLayout.setRun(false);
			mPlayLayout.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.live_one:
				mPlayLayout.setOnePageNum(Class_0604_PlayLayout.ROW_TOTAL_1);
				break;
			case R.id.live_four:
				mPlayLayout.setOnePageNum(Class_0604_PlayLayout.ROW_TOTAL_4);
				break;
			case R.id.live_play_stop:
				// playAndStop's result sets the label: true shows "stop", false shows "play".
				mPlayStop.setText(mPlayLayout.playAndStop() ? R.string.string_0604_stop : R.string.string_0604_play);
				break;
			case R.id.live_video_plan:
				// The plan screen gets the node's device id and node id as its extras.
				startActivity(new Intent(this, Activity_0604_VideoPlanActivity.class)
						.putExtra("currentId", mNode.getDevId()).putExtra("dwNodeId", mNode.getNodeId()));
				break;
			case R.id.live_restart:
				// The handler is bound to the main looper, so the toast runs on the UI thread
				// whichever thread the restart code sends from.
				new Class_0604_AcDevRestartThread(this, false, mNode.getUmid(), mNode.getDev_user(), mNode.getDev_passaword(),
						new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								// SET_SUCCESS maps to the success text, NOT_SUPPORT to the
								// unsupported-device text, and any other code to the failure text.
								Class_0604_Show.toast(MyActivityMix_LiveViewDeDianIPCActivity.this,
										msg.what == Class_0604_AcDevRestartThread.SET_SUCCESS ? R.string.string_0604_restart_ok
												: msg.what == Class_0604_AcDevRestartThread.NOT_SUPPORT ? R.string.string_unsupport_device
														: R.string.string_0604_restart_failed);
							}
						}).start();
				break;
			default:
		}
	}

	@Override
	public void stateChange(int channel, int action, String actionName, String actionCallName, int callCode) {
	}

	@Override
	public void isPlaying(int channel, boolean playing) {
		// This is the same mapping as the play/stop click, so the label follows the state the
		// layout reports.
		mPlayStop.setText(playing ? R.string.string_0604_stop : R.string.string_0604_play);
	}

	// the PTZ controls, shown and hidden by a tap on the selected cell in single view
	@Override
	public void showControlBtn(int channel, boolean show) {
		findViewById(R.id.live_ptz).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void isRecord(int channel, boolean recording) {
	}

	@Override
	public void isAudio(int channel, boolean audio) {
	}

	@Override
	public void isTalk(int channel, boolean talk) {
	}

	@Override
	public void isMainStream(int channel, int stream) {
	}

	@Override
	public void showLightBtn(int channel, boolean light) {
	}

	@Override
	public void pageChange() {
	}
}
