/*
 * Records a voice clip into a fixed file under the app's save directory and shows that file in a
 * row that plays it when tapped. It can also stream the clip to the devices ticked in a list.
 * Holding the record button starts the SoundMeter, a 300 ms amplitude poll and a 60-second
 * countdown, and releasing it stops them and refreshes the file row. Playback and sending run on
 * worker threads that read the whole file and step through it frame by frame. The volatile flags
 * and round counters shared with the UI thread let a tap, a new press or the back button end those
 * loops.
 */
package com.calreNor.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calreNor.util.SoundMeter;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.wise.dedian.R;

import io.kvh.media.amr.AmrDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomSoundActivity extends BaseActivity {

	public static boolean isUsed = false;
	private View rcChat_popup;
	private LinearLayout voice_rcd_hint_rcding;
	private LinearLayout sound_file;
	private ImageView volume;
	private TextView txtName;
	private SoundMeter mSoundMeter;
	private ImageButton use_bnt;
	private MediaPlayer player;
	private Button bntRecord;
	/**
	 * 1 while idle and 2 once a touch-down has started recording; the touch-up handler uses it to
	 * choose between its two branches.
	 */
	private int flag = 1;
	private SharedPreferences sp;
	private Handler mHandler = new Handler();
	private Chronometer timedown;

	/**
	 * Seconds for the recording countdown, set by initTimer and decremented once per chronometer
	 * tick.
	 */
	private long timeTotalInS = 0;
	private long timeLeftInS = 0;
	private ListView deviceList;
	DeviceAdapter mDeviceAdapter;
	private TextView sendvoice;
	/**
	 * Set true by each send loop as it begins; cleared by the back button and by every press of
	 * the send button.
	 */
	volatile boolean isSendvoice = false;
	private String voiceName;
	/**
	 * True while a playback loop should keep running; a second tap on the file row or the back
	 * button clears it.
	 */
	private volatile boolean playrecord = false;
	// the latest send and play; loops of an earlier one stop
	private volatile int sendRound, playRound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_custom_sound);
		bntRecord = findViewById(R.id.bntRecord);
		rcChat_popup = findViewById(R.id.rcChat_popup);
		volume = findViewById(R.id.volume);

		deviceList = findViewById(R.id.sendvoice_device_lv);
		// The adapter's constructor clears isSelected on every device in the shared list, so a new
		// screen starts with nothing ticked.
		mDeviceAdapter = new DeviceAdapter(MainCameraFragment.DeviceList);
		deviceList.setAdapter(mDeviceAdapter);
		
		voice_rcd_hint_rcding = findViewById(R.id.voice_rcd_hint_rcding);
		sound_file = findViewById(R.id.sound_file);
		txtName = findViewById(R.id.show_sound);
		timedown = findViewById(R.id.timedown);	
		use_bnt = findViewById(R.id.used_bnt);
		
		ImageView back = findViewById(R.id.back);
		back.setImageResource(R.drawable.image_findmycamera_selector_back_img);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playrecord = false;
				isSendvoice = false;
				finish();
			}
		});
		back.setVisibility(View.VISIBLE);
		TextView title = findViewById(com.libs.R.id.title);
		title.setText("语音广播测试");

		sendvoice = findViewById(R.id.sendvoice);
		sendvoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the flag and a new round stop any send loops still running from an
				// earlier press.
				isSendvoice = false;
				// Each thread keeps this round and compares it with sendRound on every chunk, so
				// only the threads from the latest press keep sending.
				final int round = ++sendRound;
				// A 100 ms pause on the UI thread before the new threads start, giving loops from
				// the earlier round time to see the cleared flag.
				SystemClock.sleep(100);
				List<DeviceInfo> list = mDeviceAdapter.getSelectedDevices();
				// Every ticked device gets its own thread, so devices receive the clip in parallel
				// at the same pace.
				for (final DeviceInfo device : list) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The talk session is opened per device UID before any audio is sent;
							// if the file is missing the thread ends right after this call.
							CPPPPIPCChannelManagement.getInstance().PPPPStartTalk(device.UID);
							String filePath = MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL
									+ "/hq_100/"
									+ voiceName;
							File file = new File(filePath);
							if (file.exists()) {
								try {
									sendAmrAudio(filePath,device.UID,round);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
					
				}
			}
		});

		// One fixed name is used for recording, playback and sending, so each new recording
		// replaces the file the others read.
		voiceName = "MySound.amr";
		
		mSoundMeter = new SoundMeter();

		bntRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playrecord = false;
					mDeviceAdapter.notifyDataSetChanged();
					bntRecord.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
					bntRecord.setText("松开  结束");
					bntRecord.setTextColor(getResources().getColor(R.color.white));
					int[] location = new int[2];
					bntRecord.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
					int btn_rc_Y = location[1];
					int btn_rc_X = location[0];
					// Only an idle button starts recording. The touch coordinates are relative to
					// the view, while location holds window coordinates, and both are compared
					// here.
					if (flag == 1) {
						System.out.println("2");
						System.out.println(event.getY() + "..." + btn_rc_Y + "...." + event.getX() + "...." + btn_rc_X);
						if ((event.getY() < btn_rc_Y) && (event.getX() > btn_rc_X)) {// 判断手势按下的位置是否是语音录制按钮的范围内
							System.out.println("3");
							rcChat_popup.setVisibility(View.VISIBLE);
							mHandler.postDelayed(new Runnable() {
								public void run() {
								}
							}, 300);
							start(voiceName); // 点击开始录音
							timedown.setVisibility(View.VISIBLE);
							initTimer(60);
							timedown.start();
							// Marks recording as running so the touch-up handler stops it and
							// refreshes the file row.
							flag = 2;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playrecord = false;
					bntRecord.setBackgroundColor(getResources().getColor(R.color.white));
					bntRecord.setText("按住  说话");
					bntRecord.setTextColor(Color.BLACK);
					timedown.stop();
					if (flag == 2) {
						rcChat_popup.setVisibility(View.GONE);
						timedown.setVisibility(View.GONE);
						stop();
						flag = 1;
						soundUse(voiceName);
					} else {
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						stop();
						endVoiceT = SystemClock.currentThreadTimeMillis();
						flag = 1;
						int time = (int) ((endVoiceT - startVoiceT) / 1000);
						System.out.println(time);
					}
				}
				// Returning false leaves the event unconsumed, so the button's normal touch
				// handling still runs.
				return false;
			}
		});


		// Shows the file row at start-up when a clip from an earlier session is already on disk.
		soundUse(voiceName);
	}

	/**
	 * Builds the path from the voiceName field. The row is made visible only when that file exists
	 * and is never hidden again here.
	 */
	private void soundUse(String voiceName2) {
		String filepath = MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL
				+ "/hq_100/"
				+ voiceName;
		File file = new File(filepath);
		if(file.exists()){
			sound_file.setVisibility(View.VISIBLE);
			String name = file.getName();
			txtName.setText(name);
			sound_file.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						sound_file.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
						if (player == null)
							player = new MediaPlayer();
						try {
							// A tap while playing only clears the flag, which ends the running
							// loop; a tap while idle starts a new playback.
							if(playrecord){
								playrecord = false;
							}else{
								playrecord = true;
								readAmrAudio(filepath);
							}
						} catch(IllegalArgumentException e) { 
							e.printStackTrace();
						}catch(SecurityException e) { 
							e.printStackTrace();
						}catch(IllegalStateException e) { 
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						sound_file.setBackgroundColor(getResources().getColor(R.color.white));
					}
					// Consumes every touch on the row so the color change and toggling stay within
					// this listener.
					return true;
				}
			});
		}	
	}

	/**
	 * Starts the meter and schedules the first amplitude poll, which then re-posts itself every
	 * 300 ms.
	 */
	private void start(String name) {
		mSoundMeter.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Removes any pending poll so the volume image, reset here to the lowest level, stops
	 * updating.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSoundMeter.stop();
		volume.setImageResource(R.drawable.image_findmycamera_amp1);
	}

	private static final int POLL_INTERVAL = 300;
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Each run posts itself again, so polling continues until stop() removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSoundMeter.getAmplitude(); // 获取分贝
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * The amplitude is truncated to an int, and each pair of values selects the next image. For
	 * example, 5.8 becomes 5 and shows amp3, while any value from 12 up shows amp7.
	 */
	private void updateDisplay(double amplitude) {
		switch ((int) amplitude) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.image_findmycamera_amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.image_findmycamera_amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.image_findmycamera_amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.image_findmycamera_amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.image_findmycamera_amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.image_findmycamera_amp6);
			break;
		default:
			volume.setImageResource(R.drawable.image_findmycamera_amp7);
			break;
		}
	}


	private long startVoiceT, endVoiceT;

	/**
	 * With 60, ticks count 59 down to 0. The tick after the count reaches 0 stops the meter and
	 * hides the popup and countdown, about 61 seconds after start.
	 */
	private void initTimer(long timeInS) {
		this.timeTotalInS = timeInS;
		this.timeLeftInS = timeInS;
		timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			public void onChronometerTick(Chronometer chronometer) {
				if (timeLeftInS <= 0) {
					Toast.makeText(CustomSoundActivity.this, "录音时间到", Toast.LENGTH_SHORT)
							.show();
					timedown.stop();
					stop();
					rcChat_popup.setVisibility(View.GONE);
					timedown.setVisibility(View.GONE);
					return;
				}

				timeLeftInS--;
				refreshTimeLeft();
			}
		});
	}

	private void refreshTimeLeft() {
		timedown.setText("录音时间剩余：" + timeLeftInS);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(player != null){
			player.stop();
			player.release();
			player = null;
		}
	}
	
	/**
	 * Reads bytes until the six header bytes "#!AMR\n" have been seen in order, leaving the stream
	 * positioned just past them; an exception, such as reaching the end of the stream, also ends
	 * the loop.
	 */
	private void skipAmrHead(DataInputStream dis)
	{
		byte data[] = {'#','!','A','M','R','\n'};
		int position = 0;
		
		while(true)
		{
			try {
				byte read = dis.readByte();
				
				
				if(-1 == read)
					break;
				
				// a header byte only advances the match when it follows the previous one;
				// bytes that are not part of the header leave the position unchanged
				for (int k = 0; k < data.length; k++) {
					if(data[k] == read)
					{
						position = (k == position) ? k + 1 : 0;
						break;
					}
				}
				// Position reaches 6 only after '#','!','A','M','R','\n' arrive as an unbroken
				// run.
				if(6 == position)
				{
					break;
				}
			} catch (Exception e) {
				LogHelper.e("", "read mdat error...");
				break;
			}
		}
	}
	
	/**
	 * Loads the whole file into memory and sends it after its first 6 bytes. For example, a
	 * 706-byte file goes out as chunks of 320, 320 and 60 bytes.
	 */
	private void sendAmrAudio(String path,String did,int round)throws Exception {
		
		FileInputStream fis = new FileInputStream(path);
		//分配一个与字节与文件中字节长度相等的缓冲区
		byte bytes [] = new byte[fis.available()];
		//将文件中的内容读取到缓冲区中
		fis.read(bytes);
		
		byte[] chunk = new byte[320];
		// Each sending thread sets this flag, so a press of the send button clears it for every
		// running thread at once.
		isSendvoice = true;
		// The first 6 bytes of the file are skipped, matching the length of the "#!AMR\n" header.
		// Chunks are 320 bytes, sent every 200 ms, and the loop ends at the end of the file, when
		// the back button clears isSendvoice or when a new press of the send button starts a round.
		for (int i=6;isSendvoice && round == sendRound;) {
			//判断是否到达了文件末尾
			if(i + 320 <= bytes.length){
				System.arraycopy(bytes, i, chunk, 0, 320);
				// Always passes the full 320-byte chunk and its length to the channel manager for
				// this device UID.
				CPPPPIPCChannelManagement.getInstance().PPPPTalkAudioData(did, chunk, 320, 0x90);
				SystemClock.sleep(200);
				i = i+320;
			}else{
				// The last bytes, fewer than a chunk, go with their real length.
				int length = bytes.length-i;
				System.arraycopy(bytes, i, chunk, 0, length);
				CPPPPIPCChannelManagement.getInstance().PPPPTalkAudioData(did, chunk, length, 0x90);
				break;
			}
		}
		fis.close();
	}
	//播放
	private void readAmrAudio(String path) throws Exception {
		// Raising playRound makes any loop from an earlier tap see a mismatch and stop on its next
		// frame.
		SystemClock.sleep(25);
		final int round = ++playRound;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					playrecord = true;
					// 解码器
					final long decoderState = mDecoderState = AmrDecoder.init();
					
					AudioTrack mAudioTrack = null;
					// Smallest buffer size for 8 kHz mono 16-bit output; the track is created with
					// twice that size.
					int audioBufferSize = AudioTrack.getMinBufferSize(8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					try {
						mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
								AudioFormat.CHANNEL_CONFIGURATION_MONO,
								AudioFormat.ENCODING_PCM_16BIT,
								2 * audioBufferSize, AudioTrack.MODE_STREAM);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					// 打开播放器
					try {
						mAudioTrack.play();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					FileInputStream fis = new FileInputStream(path);
					//分配一个与字节与文件中字节长度相等的缓冲区
					byte bytes [] = new byte[fis.available()];
					//将文件中的内容读取到缓冲区中
					fis.read(bytes);
					
					byte [] encode = new byte[32];
					short[] buffer = new short[160]; 
					// Playback reads 32-byte AMR frames after the 6-byte header. Each frame
					// decodes to 160 PCM samples, which is 20 ms at 8000 Hz. Clearing playrecord
					// or a newer play stops the loop early.
					for (int i=6;playrecord && round == playRound;) {
						//判断是否到达了文件末尾
						if(i + 32 > bytes.length){
							break;
						}
						System.arraycopy(bytes, i, encode, 0, 32);
						AmrDecoder.decode(decoderState, encode, buffer);
						mAudioTrack.write(buffer, 0, buffer.length);
						i=i+32;
						// A 15 ms sleep per 20 ms frame keeps the writes ahead of playback, and
						// the track's buffer absorbs the difference.
						SystemClock.sleep(15);
					}
					// Only the latest round clears the flag, so a loop that ended because of a
					// newer tap does not stop that newer playback.
					if (round == playRound) {
						playrecord = false;
					}
					mAudioTrack.stop();
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	private long mDecoderState;

	/**
	 * Caches the row's child views on the row through setTag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView deviceName;
		RadioButton checkState;
		View divider_iv;
	}

	int selectPosition = -1;
	/**
	 * Adapts the shared device list and keeps each device's tick in its isSelected field, which
	 * getSelectedDevices reads when the send button is pressed.
	 */
	private class DeviceAdapter extends BaseAdapter {
		private List<DeviceInfo> deviceInfos;

		public DeviceAdapter(List<DeviceInfo> devices) {
			for (DeviceInfo deviceInfo : devices) {
				deviceInfo.isSelected = false;
			}
			this.deviceInfos = devices;
		}

		/**
		 * Builds a new list on each call, in list order, holding only devices whose isSelected is
		 * true.
		 */
		public List<DeviceInfo> getSelectedDevices() {
			List<DeviceInfo> selected = new ArrayList<DeviceInfo>();
			for (DeviceInfo deviceInfo : deviceInfos) {
				if (deviceInfo.isSelected) {
					selected.add(deviceInfo);
				}
			}
			return selected;
		}

		@Override
		public int getCount() {
			// A null or empty list gives zero rows, so getView never runs for it.
			if (deviceInfos == null || deviceInfos.size() <= 0) {
				return 0;
			}
			return deviceInfos.size();
		}

		@Override
		public DeviceInfo getItem(int position) {
			if (deviceInfos == null || deviceInfos.size() <= 0) {
				return null;
			}
			return deviceInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomSoundActivity.ViewHolder holder;
			Context context = CustomSoundActivity.this;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.mylayout_m20210508_item_devicelist_sendvoice, null);
				holder = new CustomSoundActivity.ViewHolder();
				holder.deviceName = convertView
						.findViewById(R.id.tv_device_name);
				holder.checkState = convertView
						.findViewById(R.id.rb_state);
				convertView.setTag(holder);
			} else {
				holder = (CustomSoundActivity.ViewHolder) convertView.getTag();
			}
			final DeviceInfo device = getItem(position);
			// Offline devices show their radio button as invisible, but their isSelected state is
			// still applied below.
			if (device.online) {
				holder.checkState.setVisibility(View.VISIBLE);
				holder.deviceName
						.setText(device.nickName
								+ "\t("
								+ context.getString(R.string.MyCameraStringMix_ZaiXian)
								+ ")");
			} else {
				holder.checkState.setVisibility(View.INVISIBLE);
				holder.deviceName
						.setText(device.nickName
								+ "\t("
								+ context.getString(R.string.MyCameraStringMix_LiXian) + ")");
			}
			// Set on every bind because rows are recycled and would otherwise keep the previous
			// device's checked state.
			if (device.isSelected) {
				holder.checkState.setChecked(true);
			} else {
				holder.checkState.setChecked(false);
			}
			// A tap on a device whose offline field is true only shows a toast. Any other tap
			// toggles isSelected and redraws the list so the radio button follows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (device.offline) {
						ToastUtils
								.showShort(
										context,
										context.getText(R.string.MyCameraStringMix_DangQianSheBeiBuZaiX));
						return;
					}
					device.isSelected = !device.isSelected;
					notifyDataSetChanged();
					
				}
			});
			return convertView;
		}
	}
	
}
