package com.sylato;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;
import com.wise.dedian.R;
import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android does: the manifest's MAIN/LAUNCHER activity, resumed, under
 * Robolectric. Cameras given as -Dcameras="UID=Nickname,UID2=Nickname2" are saved in the device
 * table first ("UID=Nickname@hotspot:password" as one added through its hotspot), -Donline="UID,UID2"
 * counts those online, as the P2P network would report them; -Dtap=Nickname
 * then taps that camera in the list and shows the screen it opens. -Dsteps="a,b" acts as a user on
 * the screen on top, step by step: "id" taps the view of that id, or with no such id the view showing
 * that text (a screen it opens comes on top; a screen that closes hands its result back), "id=text" types into it, "id#N" taps row N of a list,
 * "id@N" long-taps it, "wifi=SSID" puts the phone on that Wi-Fi, "wait=S" lets S seconds pass.
 * A push message given as -Dpush="UID,eventType,text" is delivered after that.
 * Prints the texts on the last screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// runs here reach cameras on this machine only: the stand-in camera, unless told otherwise
		for (String setting : new String[] { "camera.host=127.0.0.1", "uid.server=127.0.0.1", "camera.udp.port=24316" }) {
			// A value given with -D is kept; only missing settings get the local defaults.
			if (System.getProperty(setting.split("=")[0]) == null) {
				System.setProperty(setting.split("=")[0], setting.split("=")[1]);
			}
		}
		for (String camera : System.getProperty("cameras", "").split(",")) {
			// Limit 2 keeps any "=" in the nickname; entries without "=", such as the empty
			// default, are skipped.
			String[] uidAndName = camera.split("=", 2);
			if (uidAndName.length == 2) {
				// Appending "@:" guarantees three parts: "Gate" gives ["Gate", "", ""],
				// "Gate@net:pw" gives ["Gate", "net", "pw", "", ""].
				String[] hotspot = (uidAndName[1] + "@:").split("[@:]", -1);
				// The value before the hotspot name is 246 only when a hotspot is given, else 0.
				DatabaseManager.getInstance().addDevice(hotspot[0], uidAndName[0], "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0,
						hotspot[1].isEmpty() ? 0 : 246, hotspot[1], hotspot[2]);
			}
		}
		// the P2P network's connect state, which no code here reports: -Donline="UID,UID2" counts those cameras online
		MainCameraFragment.initCameraListBackground();
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			deviceInfo.online = Arrays.asList(System.getProperty("online", "").split(",")).contains(deviceInfo.UID);
		}
		// Launched only after the cameras and flags are set, so the first list already reflects
		// them.
		Activity activity = launch();
		String tap = System.getProperty("tap", "");
		if (!tap.isEmpty()) {
			activity = tap(activity, tap);
		}
		if (!System.getProperty("steps", "").isEmpty()) {
			activity = Steps.run(launched, System.getProperty("steps").split(","));
		}
		// Limit 3 lets the message text contain commas; with fewer than three parts nothing is
		// pushed.
		String[] push = System.getProperty("push", "").split(",", 3);
		if (push.length == 3) {
			// A non-numeric event type throws NumberFormatException.
			activity = push(activity, push[0], Integer.parseInt(push[1]), push[2]);
		}
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("screen: " + text);
		}
		// Only the latest dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			for (String text : texts(dialog.getWindow().getDecorView())) {
				System.out.println("dialog: " + text);
			}
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Kept so Steps can drive the launcher screen's lifecycle.
	 */
	static ActivityController<? extends Activity> launched;

	// the launcher activity that the manifest names, taken to resumed
	public static Activity launch() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(MyActivityMix_UbiaApplication.getInstance().getPackageName());
		List<ResolveInfo> found = MyActivityMix_UbiaApplication.getInstance().getPackageManager().queryIntentActivities(main, 0);
		// The first launcher match is used; with none, get(0) throws.
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume.
		launched = Robolectric.buildActivity(launcher, main).setup();
		// Runs what the screen posted while starting, so its first contents are in place.
		ShadowLooper.idleMainLooper();
		return launched.get();
	}

	// a tap on the camera of this name in the list, then the screen it opens, after its player had 3 s
	static Activity tap(Activity main, String name) throws Exception {
		ListView list = main.findViewById(R.id.list);
		for (int i = 0; i < MainCameraFragment.DeviceList.size(); i++) {
			if (name.equals(MainCameraFragment.DeviceList.get(i).nickName)) {
				// Every camera with that name is clicked; with no match nothing starts, and
				// reading the next intent's component throws.
				list.performItemClick(null, i, i);
			}
		}
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		// Loaded through the activity's class loader, the one the app's classes came from.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName(), true, main.getClassLoader())
				.asSubclass(Activity.class), next).setup().get();
		// 30 rounds of 100 ms, about 3 s, running posted work after each.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return screen;
	}

	/**
	 * Hands a push message to the push service as its SDK does, after the start; the camera counts
	 * as logged in on this phone before (a login keeps IS_LOGIN_SUCCESS<uid>). Prints the
	 * notifications and returns the screen the message opened, if any.
	 */
	static Activity push(Activity activity, String uid, int eventType, String text) throws ClassNotFoundException {
		// Set before the push arrives, as a login on this phone would have left it.
		PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + uid, true);
		Intent message = new Intent(activity, XMPushService.class).putExtra("uid", uid).putExtra("eventType", eventType).putExtra("content", text);
		// Flags 0, start id 1: one ordinary start of the service with the message.
		Robolectric.buildService(XMPushService.class, message).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		for (Notification notice : Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("notification: " + notice.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
					+ notice.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// Looked up on the application, since a screen opened by the service is not started from
		// the activity.
		Intent opened = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		if (opened == null) {
			return activity;
		}
		Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Hidden views and empty texts are left out; texts come depth first, in layout order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
