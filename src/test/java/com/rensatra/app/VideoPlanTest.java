package com.rensatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.libs.play.Class_0604_PlayNode;
import com.rensatra.app.ui.rjdevice.Activity_0604_EditVideoPlanActivity;
import com.rensatra.app.ui.rjdevice.Activity_0604_VideoPlanActivity;
import com.rensatra.app.widget.Class_0604_VideoPlanTimeView;
import com.sylato.MyActivityMix_UbiaApplication;
import com.wise.dedian.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoPlanTest {
	private ServerSocket relay;

	@After
	public void closeRelay() throws Exception {
		System.clearProperty("player.relay");
		if (relay != null) {
			relay.close();
		}
	}

	private void cameraOnRelay() throws Exception {
		relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("player.relay", "127.0.0.1:" + relay.getLocalPort());
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	private Activity_0604_VideoPlanActivity openPlan(String uid) {
		MyActivityMix_UbiaApplication app = MyActivityMix_UbiaApplication.getInstance();
		app.getNodeList().add(new Class_0604_PlayNode(uid, "Garden", uid, "admin", "", 0));
		return Robolectric.buildActivity(Activity_0604_VideoPlanActivity.class,
				new Intent().putExtra("currentId", uid).putExtra("dwNodeId", uid)).setup().get();
	}

	@Test
	public void planIsReadEditedSavedAndReadAgain() throws Exception {
		cameraOnRelay();
		// what the camera was told before: Monday 00:00-01:00
		String monday = "{\"Operation\":106,\"Request_Type\":1,\"Value\":{\"channel\":0,\"plan\":{\"week_sect\":"
				+ "[{\"week\":1,\"schedule\":[{\"ena_general\":1,\"start_time\":0,\"end_time\":3600}]}]}}}";
		MyActivityMix_UbiaApplication.getInstance().getPlayerclient().CallCustomFunc("HSAB-654321-XYZWV", 66051, monday.getBytes());
		final Activity_0604_VideoPlanActivity plan = openPlan("HSAB-654321-XYZWV");
		final Class_0604_VideoPlanTimeView mondayView = plan.findViewById(R.id.id_0604_videoPlanTimeView_1);
		waitFor(() -> mondayView.getSchedules().size() == 1);
		assertEquals(3600, mondayView.getSchedules().get(0).getEnd_time());

		plan.findViewById(R.id.id_0604_menu_btn1).performClick();
		Intent edit = shadowOf(plan).getNextStartedActivityForResult().intent;
		final Activity_0604_EditVideoPlanActivity editor = Robolectric.buildActivity(Activity_0604_EditVideoPlanActivity.class, edit).setup().get();
		LinearLayout days = (LinearLayout) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(((CheckBox) days.getChildAt(1)).isChecked());
		((CheckBox) days.getChildAt(0)).setChecked(true);
		days.getChildAt(7).performClick();
		waitFor(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		shadowOf(plan).receiveResult(edit, Activity.RESULT_OK, null);
		final Class_0604_VideoPlanTimeView sundayView = plan.findViewById(R.id.id_0604_videoPlanTimeView_7);
		waitFor(() -> sundayView.getSchedules().size() == 1);
		assertEquals(Class_0604_VideoPlanTimeView.DAY_SECONDS, sundayView.getSchedules().get(0).getEnd_time());
		waitFor(() -> mondayView.getSchedules().isEmpty());
	}

	@Test
	public void planTheCameraNeverHadCantBeRead() throws Exception {
		cameraOnRelay();
		openPlan("NO-PLAN-CAMERA");
		waitFor(() -> "Could not read it from the device".equals(ShadowToast.getTextOfLatestToast()));
	}
}
