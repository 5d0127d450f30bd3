/*
 * Builds little-endian byte records with ByteBuffer and checks how the bean classes decode them: a
 * door-lock log entry, upgrade flags, a settings chunk header, sensor notes, smart-home users and
 * a finger-lock user. The finger-lock user is also encoded back after edits and decoded again. The
 * last test sorts event records and checks their order and their derived length.
 */
package com.sylato.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceRecordTest {

	/**
	 * Every record here is little-endian; le(n) gives an n-byte zeroed buffer, so any field left
	 * unset reads 0.
	 */
	static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void doorLockLogUpgradeFlagsAndChunkHeaderDecode() {
		// Layout as built: a 2-byte year, six single bytes, a 2-byte type (300), then chn and zone
		// as one byte each.
		HaichDeviceLogBean log = new HaichDeviceLogBean(le(12).putShort((short) 2024).put(new byte[] { 5, 6, 7, 8, 9, 0 })
				.putShort((short) 300).put((byte) 2).put((byte) 3).array());
		assertEquals(300, log.getType());
		assertEquals(2, log.chn);
		assertEquals(3, log.zone);
		// getShowString drops the text (null), which leaves "door open".
		log.setMsg("door(null) open");
		assertEquals("door open", log.getShowString());

		// Only the int at offset 4 is set. 0x21 sets the bits 1 and 32, and with it two include
		// flags read 1 while the kernel flag reads 0; with version "1.2" a new version is
		// reported.
		UpdateType update = new UpdateType(le(8).putInt(4, 0x21).array(), "1.2");
		assertEquals(1, update.getIncludeUboot());
		assertEquals(1, update.getIncludeIpcupg());
		assertEquals(0, update.getIncludeKerne());
		assertTrue(update.hasNewVersion());
		// 0x80 alone, with an empty version string, reports no new version.
		assertFalse(new UpdateType(le(8).putInt(4, 0x80).array(), "").hasNewVersion());

		// Seven bytes: a 4-byte packet_ns, a 1-byte index and a 2-byte length, read back in that
		// order.
		SetttingInfoHeadInfoType head = new SetttingInfoHeadInfoType(le(7).putInt(0x01020304).put((byte) 3).putShort((short) 0x123).array());
		assertEquals(0x01020304, head.packet_ns);
		assertEquals(3, head.packet_index);
		assertEquals(0x123, head.curr_packet_len);
	}

	@Test
	public void sensorNotesAndSmartHomeUsersDecode() {
		// The name sits at the start of the record, with four flag bytes at offset 32. Changing
		// byte 32 to 0xEF below makes the decoder give a generated name instead of the stored
		// "Gate".
		byte[] note = le(NoteInfoData.SIZE).put("Gate".getBytes()).put(32, new byte[] { 7, 2, 1, 1 }).array();
		assertEquals("Gate", new NoteInfoData(note).cSensorName);
		note[32] = (byte) 0xEF;
		NoteInfoData zone = new NoteInfoData(note);
		assertEquals("Wired zone alarm 2", zone.cSensorName);
		assertEquals(1, zone.fgDisplayPush);
		// The two-byte form with offset 0: type byte 1 gives evenType 1 and the name "PIR alarm",
		// and settingNoteInfoData renames it from a new pair.
		NoteInfoData pir = new NoteInfoData(new byte[] { 1, 0 }, 0);
		assertEquals(1, pir.evenType);
		assertEquals("PIR alarm", pir.cSensorName);
		pir.settingNoteInfoData(new byte[] { (byte) 0xF8, 1 });
		assertEquals("Door bell", pir.getcSensorName());

		// 68 bytes: a 32-byte name, a 32-byte key at 32 and four single bytes at 64. The flagged
		// constructor reads 4 and 2 from bytes 66 and 67.
		byte[] user = le(68).put("anna".getBytes()).put(32, "secret".getBytes()).put(64, new byte[] { 1, 1, 4, 2 }).array();
		SmartHomeUserInfo nick = new SmartHomeUserInfo(user, true);
		assertEquals("anna", nick.getcUserName());
		assertEquals("secret", nick.getcUserKey());
		assertEquals(4, nick.getSaveInListIndex());
		assertEquals(2, nick.getbLoginNums());
		assertEquals(1, new SmartHomeUserInfo(user).getbManager());
		// A 10-byte array, shorter than the 68-byte record, leaves the name null.
		assertNull(new SmartHomeUserInfo(new byte[10]).getcUserName());
	}

	@Test
	public void fingerLockUserDecodesAndEncodesBack() {
		ByteBuffer b = le(204).putInt(42).put("Tom".getBytes());
		b.position(56); b.put("1234".getBytes());                     // key slot 1
		// 3 is binary 11, which the assertion reads as valid 1 and enable 1.
		b.put(72, (byte) 3).put(73, (byte) 2);                          // its valid/enable flags and type
		b.put(96, (byte) 1).put(97, (byte) 5).putShort(98, (short) 0x102); // fingerprint id 0
		b.putInt(116, 60).putInt(120, 120).put(125, (byte) 0x7F);       // timer
		b.put(168, (byte) 0x0D).put(169, (byte) 9);                     // valid, admin, card; mcu id
		FingerLockBean bean = new FingerLockBean();
		bean.setData(b.array());
		FingerLockKey key = bean.getmFingerLockKey()[1], id = bean.getmFingerLockID()[0];
		assertEquals(Arrays.asList("Tom", "1234", 1, 1, 2, 1, 5, 0x102, 60, 120, 0x7F, true, true, 9, 42),
				Arrays.asList(bean.getName(), key.cKey, (int) key.bitKeyValid, (int) key.bitKeyEnable, (int) key.bTypeKey,
						(int) id.bitIDValid, (int) id.bTypeID, (int) id.wId, bean.uStartTimeMin, bean.uEndTimeMin,
						(int) bean.bWeek, bean.isAlarmUser, bean.bit_has_card, (int) bean.mcu_user_id, bean.getuIndicator()));
		// Slot 0 holds no key in this record, so its valid flag stays 0.
		assertEquals(0, bean.getmFingerLockKey()[0].bitKeyValid);

		byte[] add = bean.getAddFingerLockBeanBytesMore4Finger();
		// In the add form both checked fields sit 4 bytes earlier than in the 204-byte record: 56
		// becomes 52 and 73 becomes 69.
		assertArrayEquals("1234".getBytes(), Arrays.copyOfRange(add, 52, 56));
		assertEquals(2, add[69]);

		bean.editNameBytesMore4Finger("Ann");
		bean.editPassWordFingerLockBeanBytesMore4Finger("9876", 0);
		bean.editTimeStartEnd(10, 20);
		FingerLockBean edited = new FingerLockBean();
		// Round trip: the edited bytes must decode to the new name, the new key, the enable flag
		// and the new times, and compare equal to the bean they came from.
		edited.setData(bean.getEditFingerLockBeanBytesMore4Finger());
		assertEquals("Ann", edited.getName());
		assertEquals("9876", edited.getmFingerLockKey()[0].cKey);
		assertEquals(1, edited.getmFingerLockKey()[0].bitKeyEnable);
		assertEquals(10, edited.uStartTimeMin);
		assertEquals(20, edited.uEndTimeMin);
		assertEquals(0, edited.compareTo(bean));
	}

	@Test
	public void fingerLockEditsStayInTheirFields() {
		FingerLockBean bean = new FingerLockBean();
		// Key slot 0 starts at offset 36, right after the 32-byte name field at 4, and holds
		// "123456".
		bean.setData(le(204).putInt(1).put("Tom".getBytes()).put(36, "123456".getBytes()).array());
		// "99" is shorter than "123456", so none of the old digits may remain after it in the
		// slot.
		bean.editPassWordFingerLockBeanBytesMore4Finger("99", 0);
		// 33 bytes is one more than the name field holds, so an unbounded copy would write into
		// the first byte of key slot 0.
		bean.editNameBytesMore4Finger("Anna-Maria from the upstairs flat"); // 33 bytes
		FingerLockBean edited = new FingerLockBean();
		edited.setData(bean.getEditFingerLockBeanBytesMore4Finger());
		assertEquals("99", edited.getmFingerLockKey()[0].cKey);
	}

	@Test
	public void eventsSortNewestFirst() {
		List<EventInfo> events = new ArrayList<>();
		// Each event ends 10 after its start, which Mp4Time gives back.
		for (int t : new int[] { 100, 300, 200, 300 }) events.add(new EventInfo(1, 0, t, t + 10, 0));
		// Sorting puts the newest start time first; the two events starting at 300 compare equal.
		Collections.sort(events);
		int[] order = new int[4];
		for (int i = 0; i < 4; i++) order[i] = events.get(i).eventStartTime;
		assertArrayEquals(new int[] { 300, 300, 200, 100 }, order);
		assertEquals(0, events.get(0).compareTo(events.get(1)));
		assertEquals(10, events.get(3).Mp4Time);
	}
}
