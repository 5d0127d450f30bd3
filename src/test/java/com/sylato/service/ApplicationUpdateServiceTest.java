/*
 * Runs ApplicationUpdateService under Robolectric against a local HTTP server. The first test
 * serves a 50,000-byte body and starts the service with an app name and a download URL. It then
 * polls until the service starts an activity, and checks that intent, the saved file, the bytes
 * behind the content URI and the progress notification. The second test sets
 * FileUtils.isCreateFileSuccess to false and expects the service to stop itself.
 */
package com.sylato.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.sun.net.httpserver.HttpServer;
import com.sylato.util.FileUtils;
import com.wise.dedian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUpdateServiceTest {

	@Test
	public void downloadsUpdateWithProgressAndOpensInstaller() throws Exception {
		final byte[] apk = new byte[50000];
		for (int i = 0; i < apk.length; i++) {
			// Byte i is i*13 cut to 8 bits, so the body is not uniform and a misplaced chunk would
			// fail the byte comparison below.
			apk[i] = (byte) (i * 13);
		}
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		// as Android does for an app that targets API 24 or later
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		try {
			// Creates the update.apk download target before the service starts.
			FileUtils.createDownLoadFile("update.apk");
			Intent intent = new Intent(app, ApplicationUpdateService.class).putExtra("Key_App_Name", "IP Camera")
					.putExtra("Key_Down_Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
			Robolectric.buildService(ApplicationUpdateService.class, intent).create().startCommand(0, 1);
			Intent installer = null;
			// Polls for up to 250 × 20 ms = 5 s. Idling the main looper each round runs work
			// posted to the main thread, and the loop ends as soon as an activity start is
			// recorded.
			for (int i = 0; i < 250 && installer == null; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
				installer = shadowOf(app).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			// StrictMode's death penalty is on, so a content scheme here shows the file is shared
			// through a provider and not as a file URI.
			assertEquals("content", installer.getData().getScheme());
			assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertArrayEquals(apk, FileUtils.getBytes(FileUtils.updateFile.getPath()));
			// Reading through the content resolver proves the URI resolves to all 50,000 bytes.
			assertEquals(apk.length, app.getContentResolver().openInputStream(installer.getData()).readAllBytes().length);
			Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
					.getNotification(R.layout.mylayout_m20210508_item_uptate_notification);
			// the notice shows the last step of progress (it moves in steps of 3 % or more)
			String progress = notice.extras.getString(Notification.EXTRA_TEXT);
			// The text's last tab-separated part is a percentage, and the substring drops its
			// trailing character before parsing: text ending in a tab then 98% gives 98.
			assertTrue(progress, Integer.parseInt(progress.substring(progress.lastIndexOf('\t') + 1, progress.length() - 1)) > 95);
		} finally {
			// Restores StrictMode so later tests in the same process are not killed by a file URI
			// exposure.
			ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
			server.stop(0);
		}
	}

	@Test
	public void noFileToDownloadIntoStopsTheService() {
		// A static flag read by the service; with it false, the service is expected to stop itself
		// at once.
		FileUtils.isCreateFileSuccess = false;
		ServiceController<ApplicationUpdateService> service = Robolectric.buildService(ApplicationUpdateService.class).create().startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}
}
