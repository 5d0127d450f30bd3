/*
 * End-to-end Robolectric tests of adding cameras. They cover a typed UID from the list menu, LAN
 * search, a UID replace, the camera's own Wi-Fi list with the configure screen, its hotspot, and
 * the case where the phone never joins the chosen network. A camera object started on port 24316
 * answers the app, and system properties point the camera host and UID server at 127.0.0.1. Each
 * screen is built from the intent the previous one started, and every controller is kept in opened
 * so tearDown can destroy it. Background results are awaited by polling with the main looper
 * idled.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylato.db.DatabaseManager;
import com.sylato.fragment.AddCarmeraFragmentActivity;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.keeperap.MyActivityMix_keerperApDeviceWifiListActivity;
import com.sylato.yilianap.MyActivityMix_VelbeVoApConnectActivity;
import com.tj24.easywifi.wifi.WifiConnector;
import com.velbevo.MyActivityMix_FastConfigureKeeperCameraActivity;
import com.velbevo.MyActivityMix_IneyeGuideActitity;
import com.wise.dedian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import camera.StandInCamera;
import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.system.SystemValue;

/**
 * Adding cameras the three ways, the UID replace and the hotspot reconnect, through the screens as
 * the app joins them, against the stand-in camera on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
	private static final String UID = "ABCD-123456-EFGHI";
	/**
	 * The camera is given this UID as spare; the replace test expects the camera and the saved row
	 * to end up with it.
	 */
	private static final String SPARE_UID = "EFGH-654321-ABCDE";
	/**
	 * Every controller built by open, so tearDown can pause, stop and destroy each one.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private StandInCamera camera;

	@Before
	public void setUp() throws Exception {
		// Set before anything is opened or the camera is started, matching the host and port the
		// camera uses.
		System.setProperty("camera.host", "127.0.0.1");
		System.setProperty("camera.udp.port", "24316");
		System.setProperty("uid.server", "127.0.0.1");
		DatabaseManager.manager = null;
		newCameraList();
		// The wifi argument lists Home:4 and Office:0. The Wi-Fi list tests expect these two rows,
		// and the AP test expects 4 as SECURITY_MODE after row 0 is chosen.
		camera = startCamera("wifi=Home:4,Office:0");
		// the phone's Wi-Fi state is made on its first read: made here, a first read on another
		// thread can't replace the state a test sets meanwhile
		((WifiManager) MyActivityMix_UbiaApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> controller : opened) {
			// Screens are taken down before the camera stops and the list singleton is reset
			// again.
			controller.pause().stop().destroy();
		}
		camera.stop();
		newCameraList();
	}

	// the list fragment is a singleton: each test's main screen gets a new one
	static void newCameraList() throws Exception {
		java.lang.reflect.Field list = MainCameraFragment.class.getDeclaredField("mMainCameraFragment");
		list.setAccessible(true);
		// The target is null because the field is static.
		list.set(null, null);
	}

	private static StandInCamera startCamera(String wifi) throws Exception {
		Map<String, String> args = new HashMap<String, String>();
		for (String arg : new String[] { "uid=" + UID, "name=Garden", "spare=" + SPARE_UID, wifi }) {
			// Each argument splits at '=' into key and value. startCamera("name=Garden") only
			// repeats the name key, so that camera gets no wifi entry.
			args.put(arg.split("=")[0], arg.split("=")[1]);
		}
		StandInCamera camera = new StandInCamera(args);
		camera.start(24316);
		return camera;
	}

	private Activity open(Intent intent) {
		// The activity class comes from the intent's component, so an intent captured from one
		// screen opens the next.
		ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
		opened.add(controller);
		return controller.get();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activityClass(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test as an AssertionError.
			throw new AssertionError(e);
		}
	}

	private Activity open(Class<? extends Activity> type, String extra, String value) {
		return open(new Intent(MyActivityMix_UbiaApplication.getInstance(), type).putExtra(extra, value));
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls for up to 15 s in 50 ms steps; the deadline is checked before each sleep, so a
		// condition never met fails with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	// the phone's Wi-Fi is now this network
	private static void onWifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadow = Shadow.extract(info);
		shadow.setSSID(ssid);
		// A fresh info with this SSID and network id 1 becomes the WifiManager's connection info.
		shadow.setNetworkId(1);
		shadowOf((WifiManager) MyActivityMix_UbiaApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private static Object listed(String uid) {
		// The list is rebuilt from the database before each lookup, so rows saved by a screen are
		// seen; null means the UID is not listed.
		MainCameraFragment.initCameraListBackground();
		return MainCameraFragment.getexistDevice(uid);
	}

	@Test
	public void addByUidFromTheListMenuShowsTheCameraInTheList() throws Exception {
		Activity main = open(new Intent(MyActivityMix_UbiaApplication.getInstance(), MyActivityMix_MainActivity.class));
		main.findViewById(R.id.right2_tv).performClick();
		Activity menu = open(shadowOf(main).getNextStartedActivity());
		assertTrue(menu instanceof AddCarmeraFragmentActivity);
		menu.findViewById(R.id.rltwo_search).performClick();
		ShadowActivity.IntentForResult toAdd = shadowOf(menu).getNextStartedActivityForResult();
		// The typed-UID path reaches the add screen with the string extra "scan".
		assertEquals("scan", toAdd.intent.getStringExtra("string"));
		Activity add = open(toAdd.intent);
		((EditText) add.findViewById(R.id.uid_edit)).setText(UID);
		((EditText) add.findViewById(R.id.name_edit)).setText("Front door");
		((EditText) add.findViewById(R.id.pwd_edit)).setText("123456");
		add.findViewById(R.id.save_btn).performClick();
		assertTrue(add.isFinishing());
		// The add screen's result code is handed back to the menu by hand, and the menu must then
		// finish.
		shadowOf(menu).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
		assertTrue("RESULT_OK closes the menu", menu.isFinishing());

		// The main screen is paused and resumed, then idled, before its view texts are searched
		// for the new name.
		opened.get(0).pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("Front door"));
	}

	@Test
	public void lanSearchListsTheCameraAndATapFillsItIn() throws Exception {
		Activity add = open(MyActivityMix_AddDeviceActivity.class, "string", "lan");
		final ListView found = add.findViewById(R.id.lan_list);
		// Exactly one camera, the one started in setUp, must turn up in the background search.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// Tapping row 0 must fill the UID and the camera's own name, Garden.
		assertEquals(UID, ((EditText) add.findViewById(R.id.uid_edit)).getText().toString());
		assertEquals("Garden", ((EditText) add.findViewById(R.id.name_edit)).getText().toString());
		add.findViewById(R.id.save_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertNotNull(listed(UID));
	}

	@Test
	public void uidReplaceGivesTheCameraAndTheSavedRowTheServersNewUid() throws Exception {
		// The camera is saved first, so the replace has a saved row to update.
		DatabaseManager.getInstance().addDevice("Garden", UID, "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 241, "", "");
		Activity add = open(MyActivityMix_AddDeviceActivity.class, "string", "lan");
		final ListView found = add.findViewById(R.id.lan_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		// A long press on the found row starts the replace; the row text is polled until it shows
		// the spare UID.
		found.getOnItemLongClickListener().onItemLongClick(found, null, 0, 0);
		waitFor(() -> found.getAdapter().getItem(0).toString().contains(SPARE_UID));
		assertEquals(SPARE_UID, camera.uid);
		assertNotNull(listed(SPARE_UID));
		// The old UID must be gone from the list once the new one is there.
		assertNull(listed(UID));
	}

	@Test
	public void apWayPassesTheChosenWifiToTheCameraAndAddsItWhenItAnswersThere() throws Exception {
		Activity wifiAdd = open(MyActivityMix_WIfiAddDeviceActivity.class, "selectUID", "");
		wifiAdd.findViewById(R.id.camera_reset_next).performClick();
		ShadowActivity.IntentForResult toList = shadowOf(wifiAdd).getNextStartedActivityForResult();
		// Both hops use request code 1113; the configure screen ends with 1114, which is passed
		// back screen by screen below.
		assertEquals(1113, toList.requestCode);
		Activity list = open(toList.intent);
		final ListView networks = list.findViewById(R.id.device_wifi_list);
		waitFor(() -> networks.getAdapter().getCount() == 2);
		networks.getAdapter().getView(0, null, networks).performClick();
		((EditText) list.findViewById(R.id.wifi_pwd_edit)).setText("home-secret");
		list.findViewById(R.id.camera_reset_next).performClick();
		ShadowActivity.IntentForResult toConfigure = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1113, toConfigure.requestCode);
		// Row 0 is Home, and its 4 from the camera's wifi argument must arrive as SECURITY_MODE.
		assertEquals(4, toConfigure.intent.getIntExtra("SECURITY_MODE", -1));

		final Activity configure = open(toConfigure.intent);
		// The camera must receive Home and the typed password before the phone is put on Home,
		// after which the configure screen finishes.
		waitFor(() -> "Home".equals(camera.joinedSsid));
		assertEquals("home-secret", camera.joinedPassword);
		onWifi("Home");
		waitFor(configure::isFinishing);
		assertEquals(1114, shadowOf(configure).getResultCode());
		assertNotNull(listed(UID));

		// The list passes 1114 on unchanged, and the first screen turns it into RESULT_OK and
		// finishes.
		shadowOf(list).receiveResult(toConfigure.intent, 1114, null);
		assertEquals(1114, shadowOf(list).getResultCode());
		shadowOf(wifiAdd).receiveResult(toList.intent, 1114, null);
		assertEquals(Activity.RESULT_OK, shadowOf(wifiAdd).getResultCode());
		assertTrue(wifiAdd.isFinishing());
	}

	@Test
	public void phoneThatDoesNotJoinTheWifiInTimeIsSentToTheWifiSettingsWhileTheCameraIsAdded() throws Exception {
		// The configure screen is started directly with Office and SECURITY_MODE 0; the phone is
		// never put on Office in this test.
		Intent configure = new Intent(MyActivityMix_UbiaApplication.getInstance(), MyActivityMix_FastConfigureKeeperCameraActivity.class)
				.putExtra("SSID_STR", "Office").putExtra("SSID_KEY_STR2", "office-secret").putExtra("STR_IP_STR", "127.0.0.1")
				.putExtra("SECURITY_MODE", 0).putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
		final Activity screen = open(configure);
		waitFor(() -> "Office".equals(camera.joinedSsid));
		// the screen has the camera's answer and waits for the phone to join
		final TextView state = screen.findViewById(R.id.state_tv);
		waitFor(() -> state.getText().toString().startsWith(screen.getString(R.string.MyCameraStringMix_ZhengZaiLianJie)));
		// Advancing the looper 61 s runs the screen's delayed work, after which the latest dialog
		// must name Office.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).toString().contains("Office"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming must open the system Wi-Fi settings with request code 4081, and the screen
		// still ends with 1114 and the camera listed.
		ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
		assertEquals(4081, settings.requestCode);
		waitFor(screen::isFinishing);
		assertEquals(1114, shadowOf(screen).getResultCode());
		assertNotNull(listed(UID));
	}

	@Test
	public void wifiListAsksForAChoiceAndAPasswordAndSaysWhenTheCameraSeesNoWifi() throws Exception {
		Activity list = open(MyActivityMix_keerperApDeviceWifiListActivity.class, "STR_IP_STR", "127.0.0.1");
		final ListView networks = list.findViewById(R.id.device_wifi_list);
		waitFor(() -> networks.getAdapter().getCount() == 2);
		// Next with no row chosen must toast. Row 1 (Office) with no password must toast again,
		// and no screen may be started.
		list.findViewById(R.id.camera_reset_next).performClick();
		assertEquals("Please choose the Wi-Fi to connect to", ShadowToast.getTextOfLatestToast());
		networks.getAdapter().getView(1, null, networks).performClick();
		list.findViewById(R.id.camera_reset_next).performClick();
		assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		camera.stop();
		// The restarted camera has no wifi entry, so a new list screen must show the no-Wi-Fi
		// toast.
		camera = startCamera("name=Garden");
		open(MyActivityMix_keerperApDeviceWifiListActivity.class, "STR_IP_STR", "127.0.0.1");
		waitFor(() -> "The camera found no Wi-Fi, please try again".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void hotspotCameraIsReconnectedAfterTheListJoinsItsHotspot() throws Exception {
		// added through its hotspot on the AP-connect screen
		final Activity ap = open(MyActivityMix_VelbeVoApConnectActivity.class, "", "");
		((EditText) ap.findViewById(R.id.wifi_pwd_edit)).setText("ap-secret");
		ap.findViewById(R.id.camera_reset_next).performClick();
		// The phone is put on ContentCommon.IPC_WIFI after Next, and the AP screen must then
		// finish with 1114.
		onWifi(ContentCommon.IPC_WIFI);
		waitFor(ap::isFinishing);
		assertEquals(1114, shadowOf(ap).getResultCode());

		// Back on Home, a tap on the listed camera is followed by the phone joining IPC_WIFI;
		// connect_count reaching 1 is the sign of the reconnect.
		onWifi("Home");
		Activity main = open(new Intent(MyActivityMix_UbiaApplication.getInstance(), MyActivityMix_MainActivity.class));
		ListView cameras = main.findViewById(R.id.list);
		cameras.performItemClick(null, 0, 0);
		onWifi(ContentCommon.IPC_WIFI);
		waitFor(() -> MainCameraFragment.getexistDevice(UID).connect_count == 1);
	}

	@Test
	public void hotspotThatCannotBeJoinedOffersTheWifiSettings() throws Exception {
		// The saved row carries IPC_WIFI and its password. With addNetwork made to fail, the tap
		// must end in a "Cannot connect" dialog whose positive button opens Wi-Fi settings.
		DatabaseManager.getInstance().addDevice("Garden", UID, "admin", "", "admin", "", 0, 0, 0, 1, 0, 4, 0, 0, 0, 246, ContentCommon.IPC_WIFI, "ap-secret");
		shadowOf((WifiManager) MyActivityMix_UbiaApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).setAddNetworkFailure();
		onWifi("Home");
		Activity main = open(new Intent(MyActivityMix_UbiaApplication.getInstance(), MyActivityMix_MainActivity.class));
		((ListView) main.findViewById(R.id.list)).performItemClick(null, 0, 0);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("Cannot connect"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void hotspotThatFailsAfterTheListIsLeftShowsNothing() throws Exception {
		// the list's hotspot callback, its fragment no longer on a screen
		java.lang.reflect.Constructor<?> callback = Class.forName("com.sylato.fragment.MainCameraFragment$HotSpotConnectCallback")
				.getDeclaredConstructor(MainCameraFragment.class);
		callback.setAccessible(true);
		((WifiConnector.WifiConnectCallBack) callback.newInstance(MainCameraFragment.getInstance())).onConnectFail("not connected");
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void addFailedDialogTriesAgainOnSureOnly() throws Exception {
		// addNetwork fails, so Next shows a failure dialog. Sure must close it and bring a second
		// one; Cancel on that one must not bring a third.
		shadowOf((WifiManager) MyActivityMix_UbiaApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).setAddNetworkFailure();
		Activity ap = open(MyActivityMix_VelbeVoApConnectActivity.class, "", "");
		ap.findViewById(R.id.camera_reset_next).performClick();
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
		Dialog failed = ShadowDialog.getLatestDialog();
		failed.findViewById(R.id.sure).performClick();
		assertFalse(failed.isShowing());
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// The sleep and idle give any further attempt time to show a dialog before the count is
		// checked.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void helpToFindTheQrCodeOpensTheTwoPageGuide() {
		// The QR-code help must open the guide with the second image shown and the third gone, and
		// helpfindCode must stay false.
		Activity add = open(MyActivityMix_AddDeviceActivity.class, "string", "scan");
		add.findViewById(R.id.help_find_tv).performClick();
		Activity guide = open(shadowOf(add).getNextStartedActivity());
		assertTrue(guide instanceof MyActivityMix_IneyeGuideActitity);
		assertTrue(StartApp.texts(guide.getWindow().getDecorView()).contains("Help me find the QR code"));
		assertEquals(View.VISIBLE, guide.findViewById(R.id.iv2).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.iv3).getVisibility());
		assertFalse(SystemValue.helpfindCode);
	}
}
