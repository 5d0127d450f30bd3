/*
 * The constructor builds the cell's own view tree: a black RelativeLayout holding the picture, a
 * centred state text and a "+" at the bottom, placed by its margins. Prepare must run before the
 * player is used: it creates the PlayerCore for the node's connection string, and until then
 * getState reports READY. Talk and recording each keep their state in one field, so a second call
 * of setPPT or setVideo undoes the first. Snapshots save whatever picture the ImageView shows, and
 * ImageDeal keeps the pinch-zoom state of the cell.
 */
package com.libs.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.elneren.echo.AudioPlayerOrRecorder;
import com.elneren.echo.CustomBuffer;
import com.mp4.maker.MP4make;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.CustomAudioRecorder;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One video cell of the play layout: the SDK player of one channel, the image it draws into, its
 * state text and the "add" button shown while the cell is idle.
 */
public class Class_0604_VideoCanvas {
	/**
	 * The "+" text view; setBtnAddVisible shows it or removes it from the layout.
	 */
	public View btnAdd;
	public ImageView imgVideo;
	public String Name = "";
	public int stream = 1;
	public boolean cleanLastView;
	public int iPlayFlowState;
	public long reconnectTime;
	public TDateTime startTime;
	public String imageDir;
	/**
	 * Set by Prepare; setPPT reads its device id for the talk channel.
	 */
	public Class_0604_PlayNode playNode;
	public Rect cellBounds = new Rect();
	public ImageDeal deal = new ImageDeal();
	/**
	 * Null until Prepare; methods that check it treat a missing player as idle, but pause and
	 * Resume do not check it.
	 */
	public PlayerCore player;

	private final Context context;
	private final RelativeLayout root;
	private final TextView tvState;
	private boolean isScreenScale;
	private Handler refreshListhandler;
	private Handler devAbilityHandler;
	private String parentId;
	private Class_0604_PlayLayout.SnapCallBack snapCallBack;
	/**
	 * Non-null exactly while talk is on, which is what IsPPt reports.
	 */
	private CustomAudioRecorder talk;
	/**
	 * Non-null while a recording is open; setVideo opens or closes one depending on it.
	 */
	private MP4make recording;
	private boolean pptNoRecorder;
	private Class_0604_RepDevAbilityLevel devAbilityLevel;
	private Class_0604_DevLight devLight;

	public Class_0604_VideoCanvas(int x, int y, Context context, boolean isScreenScale) {
		this.context = context;
		root = new RelativeLayout(context);
		root.setBackgroundColor(Color.BLACK);
		// The 2-pixel padding lets the root's background show as a frame around the picture, and
		// setHighLight recolours that frame.
		root.setPadding(2, 2, 2, 2);
		imgVideo = new ImageView(context);
		imgVideo.setBackgroundColor(Color.BLACK);
		root.addView(imgVideo, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		tvState = new TextView(context);
		tvState.setTextColor(Color.WHITE);
		tvState.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		stateParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(tvState, stateParams);
		TextView add = new TextView(context);
		add.setText("+");
		add.setTextSize(28);
		add.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root.addView(add, addParams);
		btnAdd = add;
		// Margins and scale type go through the same setters used later, so the cell's state
		// matches what those setters keep.
		setPosition(x, y);
		setScreenScale(isScreenScale);
	}

	public void setRefreshListhandler(Handler handler) {
		refreshListhandler = handler;
	}

	public void setDevAbilityHandler(Handler handler) {
		devAbilityHandler = handler;
	}

	public void setParentID(String parentId) {
		this.parentId = parentId;
	}

	/** Gives the cell its node: the player is made for the node's connection, not started; snapshots and recordings go to the camera's album folder. */
	public void Prepare(String name, String connParams, int route, boolean isLive, int type, Class_0604_PlayNode node,
			Class_0604_PlayLayout.SnapCallBack snapCallBack) {
		Name = name;
		playNode = node;
		// One album folder per camera; the trailing slash matters because setVideo appends the
		// file name directly.
		imageDir = MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + node.getDevId() + "/";
		this.snapCallBack = snapCallBack;
		player = new PlayerCore(context);
		// InitParam only configures the connection; nothing plays until Play.
		player.InitParam(connParams, route);
	}

	public boolean isPrepared() {
		return player != null;
	}

	public boolean isPlayed() {
		return getState() == Class_0604_PlayLayout.PLAYING;
	}

	public boolean isBuffering() {
		return getState() == 10;
	}

	public int getState() {
		// Without a player the cell counts as READY, so both isPlayed and isBuffering are false.
		return player == null ? Class_0604_PlayLayout.READY : player.GetPlayerState();
	}

	public void Play() {
		if (player != null) {
			player.Play();
		}
	}

	public void Stop() {
		if (player != null) {
			player.Stop();
		}
	}

	public void Stop(Class_0604_StopLisenter listener) {
		Stop();
		// The listener is told as soon as Stop returns, and it must not be null.
		listener.complete(this);
	}

	public void stop() {
		Stop();
	}

	/** true clears the last picture when the channel stops, false keeps it. */
	public void SetbCleanLastView(boolean clean) {
		cleanLastView = clean;
		// Only true clears the picture at once; false keeps whatever is shown.
		if (clean) {
			imgVideo.setImageDrawable(null);
		}
	}

	public void ReconnectClear() {
		// The last picture stays on screen while the connection restarts.
		SetbCleanLastView(false);
		Stop();
		Play();
	}

	public void release() {
		Stop();
		// An empty message with what 0 goes to the list handler, when one is set.
		if (refreshListhandler != null) {
			refreshListhandler.sendEmptyMessage(0);
		}
	}

	public void pause() {
		// There is no null check here, so this may only be called after Prepare.
		player.Pause();
	}

	public void Resume() {
		player.Resume();
	}

	// a recording plays over the same camera connection as the live stream, from startTime
	public void PlayBack() {
		Play();
	}

	public void PlaybackReconnect() {
		Stop();
		Play();
	}

	public void setState(String text) {
		tvState.setText(text);
	}

	// no decoder here, so no frame and no rate: an empty text
	public String getPlayFrameRate() {
		int[] rate = getPlayRate();
		return rate[0] > 0 ? rate[0] + "fps" : "";
	}

	public int[] getPlayRate() {
		return new int[] {0, 0};
	}

	public long getDatacount() {
		return 0;
	}

	public void setBtnAddVisible(boolean visible) {
		btnAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setHighLight(boolean highLight) {
		root.setBackgroundColor(highLight ? 0xFF1E90FF : Color.BLACK);
	}

	public View getView() {
		return root;
	}

	public void setPosition(int x, int y) {
		// The current params are reused, so setPosition keeps the size and setSize keeps the
		// margins.
		RelativeLayout.LayoutParams params = params();
		params.leftMargin = x;
		params.topMargin = y;
		root.setLayoutParams(params);
	}

	public void setSize(int width, int height) {
		RelativeLayout.LayoutParams params = params();
		params.width = width;
		params.height = height;
		root.setLayoutParams(params);
	}

	private RelativeLayout.LayoutParams params() {
		if (root.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			return (RelativeLayout.LayoutParams) root.getLayoutParams();
		}
		// Before any params exist the cell starts at 0×0, so it needs setSize to be seen.
		return new RelativeLayout.LayoutParams(0, 0);
	}

	/** true stretches the picture over the cell, false keeps its proportions. */
	public void setScreenScale(boolean screenScale) {
		isScreenScale = screenScale;
		imgVideo.setScaleType(screenScale ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
	}

	public boolean IsAudio() {
		// Sound counts as on only when a player exists and its voice is not paused.
		return player != null && !player.GetIsVoicePause();
	}

	public void setIsAudio(boolean audio) {
		if (player != null) {
			player.SetVoicePause(!audio);
		}
	}

	public boolean IsPPt() {
		return talk != null;
	}

	/** Talk: true sends the microphone to the camera as AMR chunks, false stops and releases it. */
	public void setPPT(boolean ppt) {
		// Only a change of state acts; a repeated true or a repeated false is ignored.
		if (ppt && talk == null) {
			final String uid = playNode.getDevId();
			CPPPPIPCChannelManagement.getInstance().PPPPStartTalk(uid);
			final CustomAudioRecorder recorder = new CustomAudioRecorder(new CustomAudioRecorder.AudioRecordResult() {
				@Override
				public void AudioRecordData(byte[] pData, int size, int codec) {
					// Each encoded chunk goes to the camera's talk channel, addressed by its uid
					// and tagged with its codec.
					CPPPPIPCChannelManagement.getInstance().PPPPTalkAudioData(uid, pData, size, codec);
				}
			});
			recorder.initRecorder();
			recorder.StartRecord();
			// the microphone's frames, through the echo canceller, into the recorder
			AudioPlayerOrRecorder audio = AudioPlayerOrRecorder.getInstance(new CustomBuffer(), new AudioPlayerOrRecorder.AudioEchoResult() {
				@Override
				public void AudioEchoData(byte[] AecData, int AecDataLen) {
					recorder.callBackAudioData(AecData, AecDataLen);
				}

				@Override
				public void PlayDataTime(long time) {
				}
			}, context);
			audio.m_RecordFlag = 1;
			// The audio object is started with the recorder's own codec.
			audio.AudioPlayStart(recorder.getAudioCodec());
			talk = recorder;
		} else if (!ppt && talk != null) {
			// The shared audio object is released first, then the recorder stops and talk is
			// cleared so a later true can start again.
			AudioPlayerOrRecorder.getInstance().releaseAudioObject();
			talk.StopRecord();
			talk = null;
		}
	}

	public void setPPTNoRecorderCollect(boolean ppt) {
		setPPT(ppt);
	}

	public void setPPTNoRecorderCollect(boolean ppt, int collectmode, int collectid) {
		setPPT(ppt);
	}

	public void SetRecorder(boolean pptNoRecorder) {
		this.pptNoRecorder = pptNoRecorder;
	}

	public void setSnap() throws Exception {
		setSnap(imageDir, null);
	}

	public void setSnap(String dir, Class_0604_MediaCreateSucceedListener listener) throws Exception {
		// The file is named after the current millisecond time stamp followed by ".jpg".
		setSnap(dir, System.currentTimeMillis() + ".jpg", listener);
	}

	public void setSnapPrePoint(String dir, Class_0604_MediaCreateSucceedListener listener) throws Exception {
		setSnap(dir, listener);
	}

	/** Saves the picture shown in the cell; with no picture (no frame came) the listener is told it failed. */
	public void setSnap(String dir, String name, Class_0604_MediaCreateSucceedListener listener) throws Exception {
		Drawable drawable = imgVideo.getDrawable();
		// Only a BitmapDrawable can be saved; with no picture or no folder nothing is written and
		// the listener gets -1.
		if (!(drawable instanceof BitmapDrawable) || dir == null) {
			if (listener != null) {
				listener.onFail(-1);
			}
			return;
		}
		// If the folder cannot be made, the FileOutputStream below throws to the caller.
		new File(dir).mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The listener is told first, then the layout's snap callback with the same path and null
		// as its second argument.
		if (listener != null) {
			listener.onSucceed(file.getAbsolutePath());
		}
		if (snapCallBack != null) {
			snapCallBack.SnapCallBack(System.currentTimeMillis(), null, file.getAbsolutePath());
		}
	}

	/** Opens a recording of the channel, or closes the open one into the album folder (the mux is the vendor's native code). */
	public void setVideo() throws Exception {
		if (recording == null) {
			recording = new MP4make();
			// The first call opens the writer, and the second call closes it into a file.
			recording.initMP4Writer(context);
		} else {
			MP4make done = recording;
			// recording is cleared before WriteMP4, so if the write throws, the next call opens a
			// new recording instead of retrying.
			recording = null;
			// The path is imageDir plus the millisecond time plus ".mp4"; imageDir is null until
			// Prepare.
			done.WriteMP4(imageDir + System.currentTimeMillis() + ".mp4");
		}
	}

	public boolean getVideoRecordState() {
		return recording != null;
	}

	public void setMediaStreamType(int type) {
		stream = type;
	}

	public int getStreamType() {
		return stream;
	}

	public void setDevLight(int lightType, int lightValue) {
		// This changes only the held light reply, and only when one with a value is held.
		if (devLight != null && devLight.getValue() != null) {
			devLight.getValue().setLightModel(lightType);
			devLight.getValue().setOpenTime(lightValue);
		}
	}

	public Class_0604_RepDevAbilityLevel getDevAbilityLevelInfo() {
		return devAbilityLevel;
	}

	public Class_0604_DevLight getDevLightInfo() {
		return devLight;
	}

	/** Pinch zoom of the picture in single view. */
	public static class ImageDeal {
		/**
		 * scale follows the fingers during a pinch, and currentScale keeps the value reached when
		 * the pinch ends.
		 */
		public float scale = 1.0f;
		public float currentScale = 1.0f;
		private boolean isScaleEffect;
		private float startDist;
		private ImageView image;

		public void resetImageAndMatrix() {
			scale = 1.0f;
			currentScale = 1.0f;
			if (image != null) {
				// An identity matrix shows the picture unzoomed again.
				image.setImageMatrix(new Matrix());
			}
		}

		public boolean isScale() {
			// Any kept scale other than exactly 1 counts as zoomed.
			return currentScale != 1.0f;
		}

		public void setScale(boolean isScaleEffect) {
			this.isScaleEffect = isScaleEffect;
		}

		/** Follows a two-finger pinch on the image; true when it ends zoomed out below the original size. */
		public boolean set(ImageView imageView, MotionEvent event, Class_0604_PlayLayout layout) {
			image = imageView;
			// Zoom needs two fingers and an image in MATRIX scale type; this cell itself sets only
			// FIT_XY or FIT_CENTER.
			if (event.getPointerCount() < 2 || imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
				return false;
			}
			float dx = event.getX(0) - event.getX(1);
			float dy = event.getY(0) - event.getY(1);
			// The distance between the fingers; dx 30 and dy 40 give 50.
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_POINTER_DOWN:
					startDist = dist;
					break;
				case MotionEvent.ACTION_MOVE:
					if (startDist > 0) {
						// Scale is relative to the start of the pinch: a start of 100 and a
						// distance of 150 with currentScale 1 give 1.5.
						scale = currentScale * dist / startDist;
						Matrix matrix = new Matrix();
						// The picture is scaled around the midpoint of the two fingers, and each
						// move replaces the earlier matrix.
						matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
						imageView.setImageMatrix(matrix);
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					currentScale = scale;
					// With startDist at 0, moves are ignored until a second finger goes down
					// again.
					startDist = 0;
					// Lifting a finger keeps the scale; it returns true when the scale ends below
					// 1, for example 0.8.
					return currentScale < 1.0f;
				default:
			}
			return false;
		}
	}
}
