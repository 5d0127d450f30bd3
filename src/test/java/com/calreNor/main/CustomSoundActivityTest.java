/*
 * Exercises CustomSoundActivity with two saved cameras, one of them marked online. It records from
 * a simulated microphone into an AMR file, replays the saved file, sends it to the selected
 * camera's talk channel, and refuses an offline camera. What reached the camera is read through
 * CPPPPIPCChannelManagement.getTalkAudio, polled with short sleeps because sending runs on another
 * thread. The shared camera list is cleared after each test so online flags do not carry over.
 */
package com.calreNor.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.wise.dedian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomSoundActivityTest {
	private static final String ONLINE = "ABCD-123456-EFGHI";
	private Activity activity;

	@Before
	public void openWithTwoCameras() {
		DatabaseManager.manager = null;
		// Front door is added first, so it is row 0 of the device list and Garden is row 1.
		DatabaseManager.getInstance().addDevice("Front door", ONLINE, "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		DatabaseManager.getInstance().addDevice("Garden", "HSAB-654321-XYZWV", "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		MainCameraFragment.initCameraListBackground();
		DeviceInfo online = MainCameraFragment.getexistDevice(ONLINE);
		// Only this camera is set online; the second keeps its loaded state, and the last test
		// relies on it being refused.
		online.online = true;
		online.offline = false;
		// The activity is built after the list is ready, so its device list shows both cameras.
		activity = Robolectric.buildActivity(CustomSoundActivity.class).setup().get();
	}

	@After
	public void microphoneBack() {
		// Removes the tone source so no later test reads it.
		ShadowAudioRecord.clearSource();
		// the list is shared: the next test's cameras start offline
		MainCameraFragment.DeviceList.clear();
	}

	private View row(int position) {
		// The row is built straight from the adapter rather than found in a laid-out list.
		ListView list = activity.findViewById(R.id.sendvoice_device_lv);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void recordedSoundIsSentToSelectedOnlineCamera() throws Exception {
		// a microphone that hears a loud tone for 25 frames of 160 samples
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int frames;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// After 25 full reads the source returns 0, so exactly 25 frames of sound are
				// recorded.
				if (frames++ >= 25) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) (i % 2 == 0 ? 20000 : -20000);
				}
				return size;
			}
		});
		View record = activity.findViewById(R.id.bntRecord);
		int[] at = new int[2];
		record.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// A press one pixel inside the button's left edge starts recording and shows the recording
		// popup.
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, 1, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rcChat_popup).getVisibility());
		// The real sleep lets the recording thread read its frames. Idling the looper then runs
		// any timed UI work due within those 300 ms.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
		// The release ends the recording and leaves the file in place.
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, at[0] + 1, 1, 0));

		File sound = new File(MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL + "/hq_100/MySound.amr");
		byte[] amr = Files.readAllBytes(sound.toPath());
		// the AMR header, then 25 frames of 32 bytes
		assertEquals(6 + 25 * 32, amr.length);
		// 6 + 25 × 32 gives 806 bytes, beginning with the AMR magic line.
		assertEquals("#!AMR\n", new String(amr, 0, 6));
		assertEquals("MySound.amr", ((TextView) activity.findViewById(R.id.show_sound)).getText().toString());

		row(0).performClick();
		activity.findViewById(R.id.sendvoice).performClick();
		// Waits up to about 3 s until the camera holds the file minus its 6-byte header. The extra
		// 100 ms afterwards lets any stray chunk arrive before the exact comparison.
		for (int i = 0; i < 300 && CPPPPIPCChannelManagement.getInstance().getTalkAudio(ONLINE).length < amr.length - 6; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
		// The camera receives the frames without the header, byte for byte.
		assertArrayEquals(Arrays.copyOfRange(amr, 6, amr.length), CPPPPIPCChannelManagement.getInstance().getTalkAudio(ONLINE));
	}

	@Test
	public void savedSoundReplaysOnEveryTap() throws Exception {
		File sound = new File(MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL + "/hq_100/MySound.amr");
		// The file is written before a second activity is built, so this activity finds a saved
		// sound.
		sound.getParentFile().mkdirs();
		// the AMR header, then 3 frames of 32 bytes
		Files.write(sound.toPath(), Arrays.copyOf("#!AMR\n".getBytes(), 6 + 3 * 32));
		activity = Robolectric.buildActivity(CustomSoundActivity.class).setup().get();
		// playrecord is private, so reflection is used to read whether a replay is still running.
		Field playing = CustomSoundActivity.class.getDeclaredField("playrecord");
		playing.setAccessible(true);
		for (int tap = 0; tap < 2; tap++) {
			activity.findViewById(R.id.sound_file).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			// the replay ends with the file, ready for the next tap to play it again
			for (int i = 0; i < 100 && playing.getBoolean(activity); i++) {
				Thread.sleep(20);
			}
			// If the flag were still set, the second tap would fail here, so both taps must play
			// to the end.
			assertFalse(playing.getBoolean(activity));
		}
	}

	@Test
	public void secondSendStopsTheFirst() throws Exception {
		File sound = new File(MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL + "/hq_100/MySound.amr");
		sound.getParentFile().mkdirs();
		// the AMR header, then 4 chunks of 320 bytes
		byte[] amr = Arrays.copyOf("#!AMR\n".getBytes(), 6 + 4 * 320);
		// 1280 bytes after the header, sent in 320-byte chunks. The polls below watch for each
		// send's first chunk.
		Files.write(sound.toPath(), amr);
		CPPPPIPCChannelManagement camera = CPPPPIPCChannelManagement.getInstance();
		row(0).performClick();
		// Robolectric's SystemClock.sleep takes this lock: each send waits after its first chunk
		synchronized (ShadowPausedSystemClock.class) {
			activity.findViewById(R.id.sendvoice).performClick();
			// Waits until the first send has delivered its first 320 bytes and is held on the
			// lock.
			for (int i = 0; i < 300 && camera.getTalkAudio(ONLINE).length < 320; i++) {
				Thread.sleep(10);
			}
			// marks the first talk, so the second one shows by its length alone
			camera.PPPPTalkAudioData(ONLINE, new byte[1], 1, 0x90);
			// The second send starts while the first still waits; its first chunk alone brings the
			// talk to exactly 320 bytes.
			activity.findViewById(R.id.sendvoice).performClick();
			for (int i = 0; i < 300 && camera.getTalkAudio(ONLINE).length != 320; i++) {
				Thread.sleep(10);
			}
		}
		// Leaving the lock lets both sends go on; the final length shows that only the second one
		// added chunks.
		for (int i = 0; i < 300 && camera.getTalkAudio(ONLINE).length < amr.length - 6; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
		// the camera's talk restarted with the second send: the file once, no chunk of the first
		assertEquals(amr.length - 6, camera.getTalkAudio(ONLINE).length);
	}

	@Test
	public void offlineCameraCannotBeChosen() {
		row(1).performClick();
		// The toast shows the activity's device-offline string, and the camera stays unselected.
		assertEquals(activity.getString(R.string.MyCameraStringMix_DangQianSheBeiBuZaiX), ShadowToast.getTextOfLatestToast());
		assertFalse(MainCameraFragment.getexistDevice("HSAB-654321-XYZWV").isSelected);
		row(0).performClick();
		assertTrue(MainCameraFragment.getexistDevice(ONLINE).isSelected);
	}
}
