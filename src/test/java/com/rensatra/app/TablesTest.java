/*
 * Round-trip tests for two table beans. A preset point is saved, saved again with a new name,
 * loaded into a new object by id, checked field by field and deleted. A common setting with two
 * flags on is saved and read back. Each read object gets only setId before load, so loading goes
 * by id alone.
 */
package com.rensatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensatra.app.bean.Class_0604_CommonSetting;
import com.rensatra.app.bean.Class_0604_PrePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

	@Test
	public void presetPointIsSavedReadReplacedAndDeleted() {
		Class_0604_PrePoint point = new Class_0604_PrePoint();
		point.setId("ABCD-1");
		point.setDevId("ABCD");
		point.setName("Door");
		point.setSerNum(3);
		assertFalse(point.exists());
		point.save();
		point.setName("Gate");
		// The second save uses the same id, and the load below must see "Gate", so saving again
		// replaces the row rather than adding one.
		point.save();

		Class_0604_PrePoint read = new Class_0604_PrePoint();
		read.setId("ABCD-1");
		read.load();
		assertEquals("Gate", read.getName());
		assertEquals("ABCD", read.getDevId());
		assertEquals(3, read.getSerNum());
		// imagePath was never set, so it is expected to load as null.
		assertEquals(null, read.getImagePath());

		assertTrue(read.delete());
		// Deleting through the read copy must remove the row the first object saved, since both
		// carry id ABCD-1.
		assertFalse(point.exists());
	}

	@Test
	public void commonSettingIsSavedAndReadBack() {
		Class_0604_CommonSetting setting = new Class_0604_CommonSetting();
		setting.setId("user");
		setting.setAlarmBell(true);
		setting.setPlayDefaultAudio(true);
		setting.save();

		Class_0604_CommonSetting read = new Class_0604_CommonSetting();
		read.setId("user");
		read.load();
		assertTrue(read.isAlarmBell());
		assertTrue(read.isPlayDefaultAudio());
		// alarmVibration was never set and is expected to read back false, while the row now
		// exists.
		assertFalse(read.isAlarmVibration());
		assertTrue(read.exists());
	}
}
