/*
 * Robolectric tests for the cloud message list screen. The setup saves a camera row, rebuilds the
 * fragment's camera list and sets ossData on that camera. Each test writes recordings as files
 * under the OssService root, opens the activity for the UID and reads the list view. One test
 * covers the day's list, the download button and a tap that starts the MP4 player on a local copy.
 * The other covers the empty view for a day with no files and picking another day from the
 * calendar popup. waitFor polls for work done in the background.
 */
package com.obvivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Player.Core.PlayerLocalFileCore;
import com.obvivia.customprovider.OssService;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.widget.CCalendar;
import com.velbevo.MyActivityMix_Mp4PlayActivity;
import com.wise.dedian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveMessageListActivityTest {
	private static final String UID = "ABCD-123456-EFGHI";

	@Before
	public void cameraWithCloudStorage() {
		// The static manager is cleared before getInstance is called, so the row below is added to
		// a database reached afresh in each test.
		DatabaseManager.manager = null;
		DatabaseManager.getInstance().addDevice("Front door", UID, "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		// The list is rebuilt after addDevice, so getexistDevice can find the new UID; the
		// dereference on the next line depends on this order.
		MainCameraFragment.initCameraListBackground();
		MainCameraFragment.getexistDevice(UID).ossData = true;
	}

	// a recording in the stand-in cloud folder of the camera
	private static File putInCloud(String day, String name, long time, byte[] data) throws Exception {
		// The path is root/UID/message/day/name, so each day's recordings sit in their own folder
		// under the camera's message folder.
		File file = new File(OssService.getRoot(), UID + "/message/" + day + "/" + name);
		// mkdirs' result is not checked, so a day folder that already exists is fine.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		// The time is set after the stream closes, because the write would otherwise update it;
		// 2000000 is later than 1000000, which makes 0900.amr the newer file.
		file.setLastModified(time);
		return file;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of about 10 ms, roughly 5 s plus looper work. Each round runs queued
		// main-thread tasks so posted list updates land; the assert below fails the test if the
		// condition never held.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	private static Activity open() {
		Intent intent = new Intent().putExtra("dev_uid", UID);
		// setup() runs create, start and resume, so the list view exists before the test looks it
		// up.
		return Robolectric.buildActivity(CloudSaveMessageListActivity.class, intent).setup().get();
	}

	@Test
	public void daysRecordingsListedAndChosenOnePlays() throws Exception {
		String today = StringUtils.getTodayDate();
		putInCloud(today, "0800.amr", 1000000L, new byte[] { 1 });
		putInCloud(today, "0900.amr", 2000000L, new byte[] { 2, 2 });
		final Activity activity = open();
		final ListView list = activity.findViewById(R.id.video_list);
		// The adapter is polled because the rows arrive in the background; both of today's files
		// must be present before rows are read.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		// Row 0 is 0900.amr, the file with the later modified time, so the list is expected newest
		// first.
		assertEquals("0900.amr", ((TextView) first.findViewById(R.id.fileName_txt)).getText().toString());

		// its download button saves it among the camera's pictures and recordings
		first.findViewById(R.id.downloadfile_img).performClick();
		// The download is expected at PHOTO_SAVE_DCIM_URL + UID + "/" + file name.
		final File saved = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + UID + "/0900.amr");
		waitFor(() -> saved.exists());

		// the newest, first row: downloaded to the camera's album folder, then played
		list.performItemClick(first, 0, 0);
		// peek leaves the intent queued, so the next line can take it once the tap has started the
		// player.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyActivityMix_Mp4PlayActivity.class.getName(), play.getComponent().getClassName());
		File local = new File(MyActivityMix_UbiaApplication.DATA_COLLECTION_ALBUM_URL + UID + "/0900.amr");
		assertEquals(local.getAbsolutePath(), play.getStringExtra("path"));
		// The local copy must hold {2, 2}, the bytes of 0900.amr, not those of 0800.amr.
		assertArrayEquals(new byte[] { 2, 2 }, Files.readAllBytes(local.toPath()));

		// ShadowMediaPlayer needs media info for a data source before a player prepares it; here
		// the duration is 5000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Activity player = Robolectric.buildActivity(MyActivityMix_Mp4PlayActivity.class, play).setup().get();
		// mPlayer is private, so reflection reads it; state 1 is the value the test expects once
		// the player screen is set up.
		Field core = MyActivityMix_Mp4PlayActivity.class.getDeclaredField("mPlayer");
		core.setAccessible(true);
		assertEquals(1, ((PlayerLocalFileCore) core.get(player)).GetPlayerState());
	}

	@Test
	public void dayWithoutRecordingsShowsEmptyViewAndCalendarChoosesAnother() throws Exception {
		Calendar day = Calendar.getInstance();
		// Picks the 1st of this month, or the 2nd if today is the 1st, so the chosen day is never
		// today and today's list stays empty.
		day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		// The same yyyyMMdd text names the folder and is the tag looked up on the calendar cell
		// below.
		String chosen = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
		putInCloud(chosen, "0700.amr", 1000000L, new byte[] { 3 });
		Activity activity = open();
		final View empty = activity.findViewById(R.id.event_playback_empty_iv);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.right_image).performClick();
		// The calendar opens in a PopupWindow, found as the application shadow's latest popup.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		CCalendar calendar = popup.getContentView().findViewById(R.id.ccalendar);
		calendar.findViewWithTag(chosen).performClick();
		final ListView list = activity.findViewById(R.id.video_list);
		// After the day is chosen, the list must show its one file and the empty view must leave.
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
		assertTrue(empty.getVisibility() != View.VISIBLE);
	}
}
