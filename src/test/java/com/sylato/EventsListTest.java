/*
 * Launches the app with two saved cameras, marks only the first online and opens the events screen
 * from the side menu. The tests then check what a tap on each camera row does: the online camera
 * opens its log screen for its UID, which lists the 12-byte records its relay delivers, and the
 * offline camera shows a toast. A third test writes a snapshot and album files to disk and checks
 * that the camera list and the album tab draw them as bitmaps. The camera list is static and
 * shared between tests, so it is emptied after each one.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.push.GetHaichLogCallback_Manager;
import com.sylato.fragment.HaichLogDeviceFragment;
import com.sylato.fragment.MainCameraFragment;

import com.sylato.db.DatabaseManager;
import com.wise.dedian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsListTest {
	private FragmentActivity main;

	@Before
	public void startWithTwoCameras() throws Exception {
		// Both singletons are static and would carry the previous test's database and fragment
		// into this one.
		DatabaseManager.manager = null;
		HaichLogDeviceFragment.mHaichLogDeviceFragment = null;
		DatabaseManager.getInstance().addDevice("Front door", "ABCD-123456-EFGHI", "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		DatabaseManager.getInstance().addDevice("Garden", "HSAB-654321-XYZWV", "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		main = (FragmentActivity) StartApp.launch();
		// Nothing here reports the P2P connect state, so the first camera is set online by hand
		// and Garden stays offline.
		MainCameraFragment.getexistDevice("ABCD-123456-EFGHI").online = true;
		// the side menu's events entry
		main.findViewById(R.id.menu_events).performClick();
		// Runs the work the click posted, so the events screen is shown before any test starts.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void camerasOffline() {
		// the list is shared: the next test's cameras start offline
		MainCameraFragment.DeviceList.clear();
	}

	private void tapCamera(int position) {
		ListView list = main.findViewById(R.id.list);
		// The row view is built from the adapter, as the list itself would build it, and the click
		// passes its position as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void tapOnOnlineCameraOpensItsLog() {
		List<String> texts = StartApp.texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Events") && texts.contains("Garden"));
		tapCamera(0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MyActivityMix_HAICHLogManagementInIpcActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("ABCD-123456-EFGHI", started.getStringExtra("uid"));

		// the log screen lists the records its relay delivers: 12 bytes each
		Activity log = Robolectric.buildActivity(MyActivityMix_HAICHLogManagementInIpcActivity.class, started).setup().get();
		// Two records back to back. The second is the first with its fourth byte changed from 6 to
		// 7, which the row 1 text shows as day 07. The text starts with the year read
		// little-endian from 0xE8,0x07 (0x07E8 = 2024).
		byte[] records = new byte[24];
		byte[] first = { (byte) 0xE8, 0x07, 5, 6, 7, 8, 9, 0, 1, 0, 0, 0 };
		System.arraycopy(first, 0, records, 0, 12);
		System.arraycopy(first, 0, records, 12, 12);
		records[12 + 3] = 7;
		GetHaichLogCallback_Manager.getInstance().getAllHaichLog(records, true);
		ShadowLooper.idleMainLooper();
		ListView rows = log.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue((String) rows.getAdapter().getItem(1), ((String) rows.getAdapter().getItem(1)).startsWith("2024-05-07 07:08:09"));
	}

	@Test
	public void tapOnOfflineCameraShowsMessage() {
		// Row 1 is Garden, which the setup left offline, so no screen starts and the offline
		// string resource is the latest toast.
		tapCamera(1);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.MyCameraStringMix_SheBeiYiLiXianQingJCWLZTBZXLJSB), ShadowToast.getTextOfLatestToast());
	}

	private static void snapshot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8x8 JPEG is enough for the thumbnail code to decode a bitmap; native graphics
			// mode makes the encoding real.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static Drawable thumbnail(ListView list, int row) {
		return ((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.cuepointListItemThumbnail)).getDrawable();
	}

	// pictures as the start command draws them: the camera list's last snapshot and the album's
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumTabListsSavedFiles() throws Exception {
		File folder = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "ABCD-123456-EFGHI/");
		snapshot(new File(folder, "IMG_20240506_070809.jpg"));
		// The video file is empty; the album is only expected to list it by name.
		new FileOutputStream(new File(folder, "20240506070900.mp4")).close();
		// Writes the file at the camera's last-snapshot path, so its row in the camera list gets a
		// bitmap thumbnail.
		snapshot(new File(MainCameraFragment.getexistDevice("ABCD-123456-EFGHI").getLastDeviceSnapPath()));
		main.findViewById(R.id.my_device).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(thumbnail((ListView) MainCameraFragment.getInstance().getView().findViewById(R.id.list), 0) instanceof BitmapDrawable);
		main.findViewById(R.id.menu_events).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.my_album).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("photo").isResumed());
		List<String> texts = StartApp.texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("IMG_20240506_070809.jpg") && texts.contains("20240506070900.mp4"));
		ListView album = main.findViewById(R.id.list);
		// The order of the two files in the adapter is not fixed by this test, so the JPEG's row
		// is found by its name.
		int jpg = "IMG_20240506_070809.jpg".equals(((File) album.getAdapter().getItem(0)).getName()) ? 0 : 1;
		assertTrue(thumbnail(album, jpg) instanceof BitmapDrawable);
	}
}
