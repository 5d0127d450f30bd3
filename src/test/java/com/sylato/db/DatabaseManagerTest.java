/*
 * Exercises the device table through DatabaseManager and reads the results back as the camera list
 * does, by reloading MainCameraFragment.DeviceList. It covers adding, updating, snapshots and
 * removal by UID, the rules on what is saved, upgrades of two older database files, and writes
 * from two threads at once. Each test starts from a new manager, because the @Before step drops
 * the static singleton.
 */
package com.sylato.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	private DatabaseManager db;

	@Before
	public void freshDatabase() {
		DatabaseManager.manager = null;
		db = DatabaseManager.getInstance();
	}

	private long add(String uid, String nick, int addWay) {
		// Only nickname, UID and add way vary; the hotspot name and password are always cam-ap and
		// ap-pw.
		return db.addDevice(nick, uid, "admin", "pw", "admin", "pw", 0, 0, 0, 1, 0, 4, 0, 0, 0, addWay, "cam-ap", "ap-pw");
	}

	private static DeviceInfo listed(String uid) {
		// Reloads the static list from the database, so the lookup sees the latest writes.
		MainCameraFragment.initCameraListBackground();
		return MainCameraFragment.getexistDevice(uid);
	}

	@Test
	public void addUpdateRemoveByUidAsTheListReadsIt() {
		// The return is positive when the row is saved and -1 when saving is refused, as shown
		// below.
		assertTrue(add("ABCD-123456-EFGHI", "Front door", 0) > 0);
		assertEquals("Front door", listed("ABCD-123456-EFGHI").nickName);

		db.updateLocalDeviceInfo("ABCD-123456-EFGHI", "Back yard", "newpw");
		db.updateDeviceSnapshotByUID("ABCD-123456-EFGHI", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		DeviceInfo device = listed("ABCD-123456-EFGHI");
		assertEquals("Back yard", device.nickName);
		assertEquals("newpw", device.viewPassword);
		assertNotNull(device.getSnapshot());

		// removeDeviceByUID returns the number of rows removed, here the single camera.
		assertEquals(1, db.removeDeviceByUID("ABCD-123456-EFGHI"));
		assertNull(listed("ABCD-123456-EFGHI"));
	}

	@Test
	public void rulesOfTheDeviceTable() {
		// while the cloud list is in use nothing is saved locally
		MyActivityMix_UbiaApplication.isHttpLogin = true;
		try {
			assertEquals(-1, add("ABCD-000001-AAAAA", "Cloud", 0));
		} finally {
			MyActivityMix_UbiaApplication.isHttpLogin = false;
		}
		assertNull(listed("ABCD-000001-AAAAA"));

		// HUASHI UIDs are kept in lower case; the hotspot login is kept only for add way 246
		add("HSAB-654321-XYZWV", "Garden", 246);
		add("ABCD-000002-BBBBB", "Hall", 0);
		// Ordered by _id, Garden's row comes first and Hall's second.
		Cursor c = db.getReadableDatabase().rawQuery("select dev_uid, hotDotName from device order by _id", null);
		c.moveToFirst();
		assertEquals("hsab-654321-xyzwv", c.getString(0));
		assertEquals("cam-ap", c.getString(1));
		c.moveToNext();
		// Hall was added with way 0, so its hotspot name is null even though one was passed.
		assertNull(c.getString(1));
		c.close();

		// the page size update touches the saved cameras and adds none
		db.updateOnePageShowNvrSum(9);
		MainCameraFragment.initCameraListBackground();
		// Two rows remain: the update changed existing rows and inserted none.
		assertEquals(2, MainCameraFragment.DeviceList.size());

		// removal forgets the camera's saved login state
		PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESSABCD-000002-BBBBB", true);
		db.removeDeviceByUID("ABCD-000002-BBBBB");
		assertFalse(PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESSABCD-000002-BBBBB"));
	}

	@Test
	public void oldDatabaseIsUpgradedAndKeepsItsCameras() {
		// Writes a database file under the manager's name with the version-22 schema, which lacks
		// capability100 and addDeviceWay, before this test reads the table.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				MyActivityMix_UbiaApplication.getInstance().getDatabasePath("UBIAcamViewer.db"), null);
		old.execSQL("CREATE TABLE device(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname NVARCHAR(130), dev_uid VARCHAR(40),"
				+ " dev_name VARCHAR(40), dev_pwd VARCHAR(40), view_acc VARCHAR(40), view_pwd VARCHAR(40), event_notification INTEGER,"
				+ " ask_format_sdcard INTEGER, camera_channel INTEGER, snapshot BLOB, camera_public INTEGER, is_harassment INTEGER,"
				+ " maxChannel INTEGER, fgSupportApMode INTEGER, onePageShowNvrSum INTEGER, is_nvrhost INTEGER, putmode INTEGER, vrmode INTEGER)");
		old.execSQL("INSERT INTO device(dev_nickname, dev_uid) VALUES ('Porch', 'ABCD-000003-CCCCC')");
		old.setVersion(22);
		old.close();

		assertEquals("Porch", listed("ABCD-000003-CCCCC").nickName);
		// The query names both new columns, so it fails unless the upgrade added them; the old row
		// reads capability100 as 0.
		Cursor c = db.getReadableDatabase().rawQuery("select capability100, addDeviceWay from device", null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void versionOneCameraListIsUpgradedWithItsSortColumn() {
		// A version-1 file for DataBaseHelper whose table has no sort column; createCamera and
		// fetchAllCameras then run against it through the helper.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				MyActivityMix_UbiaApplication.getInstance().getDatabasePath("p2p_camera_database"), null);
		old.execSQL("create table cameralist (id integer primary key autoincrement, name text, did text, user text, pwd text)");
		old.setVersion(1);
		old.close();

		DataBaseHelper helper = DataBaseHelper.getInstance(MyActivityMix_UbiaApplication.getInstance());
		try {
			assertTrue(helper.createCamera("Porch", "hsab-000005-eeeee", "admin", "", "1") > 0);
			Cursor c = helper.fetchAllCameras();
			assertEquals(1, c.getCount());
			c.close();
			// a camera saved in lower case is removed too
			assertTrue(helper.deleteCameraByUid("hsab-000005-eeeee"));
		} finally {
			// The helper is closed even when an assertion fails, so the file is not left open for
			// the next test.
			helper.close();
		}
	}

	@Test
	public void twoThreadsWriteAtOnce() throws Exception {
		add("ABCD-000004-DDDDD", "Shed", 0);
		// A failure on the other thread does not fail the test by itself, so failures are gathered
		// here and checked after join.
		final List<Throwable> failed = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread other = new Thread(() -> {
			try {
				for (int i = 0; i < 200; i++) db.updateDeviceChannelByUID("ABCD-000004-DDDDD", i);
			} catch (Throwable t) {
				failed.add(t);
			}
		});
		other.start();
		// This thread updates the same row through a different method while the other thread runs,
		// 200 times each.
		for (int i = 0; i < 200; i++) db.updateDeviceMaxNsAndApModeByUid("ABCD-000004-DDDDD", i, 0);
		other.join();
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
