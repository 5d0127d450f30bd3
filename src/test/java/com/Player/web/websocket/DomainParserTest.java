/*
 * Makes three unrelated checks: domain resolution against a local listening socket, how Rextra
 * signs its request key, and the PermissionUtils checks against Robolectric's shadow permissions
 * and settings.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DomainParserTest {

	@Test
	public void domainResolvesToTheAddressThatAccepts() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			assertEquals("127.0.0.1", new DomainParser().parser("localhost", listener.getLocalPort()));
		}
	}

	@Test
	public void requestKeyIsSignedWithItsTimeAndSession() {
		Application app = RuntimeEnvironment.getApplication();
		long before = System.currentTimeMillis();
		Rextra r = new Rextra(app, 2, 7, "session1", "nonce1");
		// r.t is a millisecond timestamp taken when the Rextra is built, so it is not earlier than
		// before.
		assertTrue(Long.parseLong(r.t) >= before);
		// The key must equal encryptRequestKey over session, custom flag, package name, nonce,
		// client type, client id, the 2 and 7 passed as strings, and the time.
		assertEquals(AesEncryptionUtil.encryptRequestKey("session1", WebRequest.aCustomFlag, app.getPackageName(), "nonce1",
				WebRequest.aClientType, WebRequest.aClientId, "2", r.t, "7"), r.k);
		// Changing only the session changes the key.
		assertNotEquals(r.k, new Rextra(app, 2, 7, "session2", "nonce1").k);
	}

	@Test
	public void permissionChecksAndRequests() {
		Application app = RuntimeEnvironment.getApplication();
		// The camera check stays false until the shadow application grants CAMERA.
		assertFalse(PermissionUtils.checkCameraPermission(app));
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		assertTrue(PermissionUtils.checkCameraPermission(app));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(PermissionUtils.checkStoragePermission(activity));
		// The request is made with code 7, and RECORD_AUDIO is its first permission.
		PermissionUtils.verifyRecordePermissions(activity, 7);
		assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		// LOCATION_MODE_OFF makes the GPS check false, and LOCATION_MODE_HIGH_ACCURACY makes it
		// true.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
		assertFalse(PermissionUtils.checkGPSIsOpen(app));
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
		assertTrue(PermissionUtils.checkGPSIsOpen(app));
	}
}
