/*
 * Robolectric tests of the alarm module and the push threads, built on AccountModuleTest's helpers
 * and its Result listener. Each test logs a user in first, or deletes the account to check the
 * failures, then changes a node's alarm push and reads it back through getAlarmSetting or
 * getAlarmSettings. The thread test listens on a main-looper Handler and idles the looper, so each
 * thread's msg.what is collected in order.
 */
package com.libs.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Player.web.response.DevAlarmInfo;
import com.libs.R;
import com.libs.module.AccountModuleTest.Result;
import com.libs.play.Class_0604_AlarmSettingBean;
import com.libs.play.Class_0604_PlayNode;
import com.rensatra.app.utils.Class_0604_CancelAlarmPushThread;
import com.rensatra.app.utils.Class_0604_SetAlarmPushThread;
import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmModuleTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Settings calls fail without a login (see withoutALoginSettingsFail), so every settings test
	 * starts here.
	 */
	private void loggedIn(String user) {
		AccountModuleTest.registerByName(user, "pw");
		assertEquals(Integer.valueOf(R.string.login_string_success), AccountModuleTest.login(context, user, "pw").succeeded);
	}

	/**
	 * Queries a single node and returns the result once the main looper has run it.
	 */
	private Result<Class_0604_AlarmSettingBean> setting(Class_0604_PlayNode node) {
		Result<Class_0604_AlarmSettingBean> r = new Result<>();
		Class_0604_AlarmModule.getAlarmSetting(node, r);
		return r.answer();
	}

	@Test
	public void alarmPushSetIsThePushReadBack() {
		loggedIn("hana");
		Class_0604_PlayNode node = new Class_0604_PlayNode("n1", "Porch", "UMID0001", "admin", "pw", 0);
		assertFalse(setting(node).succeeded.isPush());

		Result<Integer> opened = new Result<>();
		Class_0604_AlarmModule.setAlarmSetting(Class_0604_AlarmModule.OPCODE_OPEN, node, opened);
		assertEquals(Integer.valueOf(R.string.modify_string_success), opened.answer().succeeded);
		assertTrue(setting(node).succeeded.isPush());

		Result<DevAlarmInfo[]> all = new Result<>();
		// Two nodes go in and one DevAlarmInfo per node comes back, in the given order: the opened
		// node has 9 alarm events and one notify, the other node has none.
		Class_0604_AlarmModule.getAlarmSettings(Arrays.asList(node, new Class_0604_PlayNode("n2", "Yard", "UMID0002", "admin", "pw", 0)), all);
		DevAlarmInfo[] devs = all.answer().succeeded;
		assertEquals("UMID0001", devs[0].dev_id);
		assertEquals(9, devs[0].alarm_events.length);
		assertEquals(1, devs[0].notifies.length);
		assertEquals(0, devs[1].notifies.length);

		Result<Integer> closed = new Result<>();
		Class_0604_AlarmModule.setAlarmSetting(Class_0604_AlarmModule.OPCODE_CLOSE, node, closed);
		assertEquals(Integer.valueOf(R.string.modify_string_success), closed.answer().succeeded);
		assertFalse(setting(node).succeeded.isPush());
	}

	@Test
	public void withoutALoginSettingsFail() {
		Result<Integer> logout = new Result<>();
		// Deleting the account leaves no logged-in user; its answer is drained but not checked.
		Class_0604_AccountModule.logoutUserAccount(context, logout);
		logout.answer();
		Class_0604_PlayNode node = new Class_0604_PlayNode("n1", "Porch", "UMID0001", "admin", "pw", 0);
		assertEquals(Integer.valueOf(R.string.string_query_alarm_string_info_failed), setting(node).failed);
		Result<Integer> opened = new Result<>();
		Class_0604_AlarmModule.setAlarmSetting(Class_0604_AlarmModule.OPCODE_OPEN, node, opened);
		assertEquals(Integer.valueOf(R.string.modify_string_failed), opened.answer().failed);
	}

	@Test
	public void pushThreadsArmAndDisarmTheAppsNodes() {
		loggedIn("ivan");
		MyActivityMix_UbiaApplication app = (MyActivityMix_UbiaApplication) context;
		Class_0604_PlayNode node = new Class_0604_PlayNode("n7", "Gate", "UMID0007", "admin", "pw", 0);
		// The node goes into the application's node list before the threads run with this same
		// context.
		app.getNodeList().add(node);
		List<Integer> answers = new ArrayList<>();
		// Records each thread's msg.what; 0 is a success and 1 a refusal.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		};

		// Arming answers 0, sets ucIfArming to 1 and leaves the token as the notify parameter.
		new Class_0604_SetAlarmPushThread(context, "UMID0007", "token7", node, handler).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0), answers);
		assertEquals(1, node.node.ucIfArming);
		Result<DevAlarmInfo[]> armed = new Result<>();
		Class_0604_AlarmModule.getAlarmSettings(Arrays.asList(node), armed);
		assertEquals("token7", armed.answer().succeeded[0].notifies[0].notify_param);

		// Disarming answers 0, resets ucIfArming to 0 and removes the notify.
		new Class_0604_CancelAlarmPushThread(context, "UMID0007", "token7", node, handler).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0, 0), answers);
		assertEquals(0, node.node.ucIfArming);
		Result<DevAlarmInfo[]> disarmed = new Result<>();
		Class_0604_AlarmModule.getAlarmSettings(Arrays.asList(node), disarmed);
		assertEquals(0, disarmed.answer().succeeded[0].notifies.length);

		// an opcode the service doesn't know is refused, and the node keeps its state
		new Class_0604_CancelAlarmPushThread(context, "UMID0007", "token7", node, handler).setOpcode(9).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0, 0, 1), answers);
	}
}
