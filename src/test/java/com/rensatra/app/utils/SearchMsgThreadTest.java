package com.rensatra.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.Player.web.response.AlarmInfo;
import com.Player.web.websocket.AuthServerClientTest;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.StandInCloudServer;
import com.libs.module.AccountModuleTest;
import com.libs.play.Class_0604_MessageInfo;
import com.libs.play.Class_0604_PlayNode;
import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMsgThreadTest {

	private static AlarmInfo alarm(String id, String devId, String img) {
		AlarmInfo a = new AlarmInfo();
		a.alarm_id = id;
		a.dev_id = devId;
		a.alarm_event = 2;
		// The id is appended to the time, so each alarm's time can be told apart in the saved
		// record.
		a.alarm_time = "2024-03-01 12:00:0" + id;
		a.link_img_id = img;
		// Source type is 1 only when there is an image id.
		a.file_source_type = img.isEmpty() ? 0 : 1;
		return a;
	}

	@Test
	public void cloudAlarmsAreNamedAndKeptInAlarmListXml() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyActivityMix_UbiaApplication app = (MyActivityMix_UbiaApplication) activity.getApplication();
		// Only UMIDA has a node. Alarm 901 takes the node name "Porch", while 902 on UMIDB keeps
		// its device id as its name.
		app.getNodeList().add(new Class_0604_PlayNode("n1", "Porch", "UMIDA", "admin", "pw", 0));
		AccountModuleTest.registerByName("kim", "pw");
		AccountModuleTest.login(app, "kim", "pw");
		ClientCore.getInstance().reportAlarm(alarm("901", "UMIDA", ""));
		ClientCore.getInstance().reportAlarm(alarm("902", "UMIDB", ""));

		// -1 shows the callback never ran.
		int[] counts = {-1, -1};
		Class_0604_SearchMsgThread search = new Class_0604_SearchMsgThread(activity, (type, number) -> {
			counts[0] = type;
			counts[1] = number;
		}, null);
		// alarm 901 was seen before: the saved record says it is no longer new
		Class_0604_MessageInfo seen = new Class_0604_MessageInfo();
		seen.setAlarmId("901");
		seen.setNew(false);
		// The record is written before execute so the search merges with it. 901 keeps isNew
		// false, while 902, absent from the file, comes out new.
		assertTrue(Class_0604_SaveRecord.saveEventXml(Class_0604_SearchMsgThread.ALARM_FILE_PATH, Collections.singletonList(seen)));

		search.execute();
		// The callback is delivered on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, counts[0]);
		List<Class_0604_MessageInfo> saved = Class_0604_ReadRecord.readEventRecord(Class_0604_SearchMsgThread.ALARM_FILE_PATH);
		List<String> names = new ArrayList<>();
		for (Class_0604_MessageInfo m : saved) {
			names.add(m.getAlarmId() + " " + m.getName() + " " + m.getType() + " " + m.getTime() + " " + m.isNew());
		}
		// containsAll, because the order of the saved entries is not fixed.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("901 Porch 2 2024-03-01 12:00:0901 false", "902 UMIDB 2 2024-03-01 12:00:0902 true")));
	}

	@Test
	public void thumbnailAddressesComeFromTheCloudFiles() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AccountModuleTest.registerByName("lea", "pw");
		AccountModuleTest.login(activity, "lea", "pw");
		// Port 0 takes a free port; the expected address reads the real one back through getPort.
		StandInCloudServer server = new StandInCloudServer(0);
		try {
			String fileId = AuthServerClientTest.upload(server, new byte[]{1, 2, 3})[0].file_id;
			boolean[] notified = {false};
			Class_0604_SearchMsgThread search = new Class_0604_SearchMsgThread(activity, null, () -> notified[0] = true);
			Class_0604_MessageInfo withImage = new Class_0604_MessageInfo(activity, alarm("1", "UMIDA", fileId));
			withImage.setLink_img_id(fileId);
			Class_0604_MessageInfo withoutImage = new Class_0604_MessageInfo(activity, alarm("2", "UMIDA", ""));
			// Only the listed id is queried. The message without an image id keeps a null
			// thumbnail.
			search.queryImgByIds(Collections.singletonList(fileId), Arrays.asList(withoutImage, withImage));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(notified[0]);
			assertEquals("http://127.0.0.1:" + server.getPort() + "/file/" + fileId, withImage.getAlarm_small_image());
			assertNull(withoutImage.getAlarm_small_image());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop();
		}
	}
}
