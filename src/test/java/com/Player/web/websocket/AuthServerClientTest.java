/*
 * Runs the web clients against a StandInCloudServer. Before each test, the static WebRequest.aPort
 * is pointed at that server, and after each test it is set back to 8888. The tests cover saving a
 * relay record and reading it back through a handler, followed by account and device requests;
 * uploading a file and fetching it back from its URL; and the camera-creation log of the
 * pre-connect thread.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Player.Core.Utils.UploadFileListener;
import com.Player.Core.Utils.UploadFileUtil;
import com.Player.web.response.CloudFiles;
import com.Player.web.response.ResponseServer1;
import com.libs.module.AccountModuleTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AuthServerClientTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private StandInCloudServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed in, and the port actually used is read back from the server.
		server = new StandInCloudServer(0);
		WebRequest.aPort = server.getPort();
	}

	@After
	public void stopServer() {
		server.stop();
		// The port is static, so it is restored here and later tests see the default.
		WebRequest.aPort = 8888;
	}

	@Test
	public void savedRelayRecordIsCheckedAndItsAuthServerAnswers() throws Exception {
		AccountModuleTest.registerByName("jill", "pw");
		ChainClient chain = new ChainClient();
		chain.setupHost(context, "127.0.0.1", server.getPort(), "client1", 1, "flag", "1.0", "");
		ResponseServer1 record = new ResponseServer1();
		record.b = new ResponseServer1.Body();
		record.b.auth_ip = "127.0.0.1";
		record.b.ust_ip = "127.0.0.1";
		record.b.ust_port = server.getPort();
		assertTrue(chain.setCurrentBestServer(context, record));

		// The array lets the anonymous handler store the result. Message.obtain copies the
		// message, because the looper recycles the original after handleMessage returns.
		Message[] answer = {null};
		chain.getCurrentBestServer(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = Message.obtain(msg);
			}
		});
		// Polls up to 100 times at 50 ms, idling the main looper each time so the posted reply is
		// delivered.
		for (int i = 0; i < 100 && answer[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(ChainClient.SERVER_RESPONSE_SUCCEED, answer[0].what);
		assertEquals("127.0.0.1", chain.ustServerAddress);
		assertEquals("http://127.0.0.1:" + server.getPort() + "/garlaza_api", chain.postClient.bestServerUrl);

		// requests built from WebRequest's settings reach the stand-in server
		assertEquals(200, chain.postClient.Login("jill", "pw", "client1", 2, "app", "").h.e);
		assertEquals(512, chain.postClient.Login("jill", "bad", "client1", 2, "app", "").h.e);
		assertEquals("jill", chain.postClient.queryUserInfo("jill", "pw", 1, "").b.user_name);
		assertEquals(200, chain.postClient.resetPassword("jill", "pw2").h.e);
		// The reset lasts: the new password now logs in.
		assertEquals(200, chain.postClient.Login("jill", "pw2", "client1", 2, "app", "").h.e);
		assertEquals(406, chain.postClient.Login("nobody", "pw", "client1", 2, "app", "").h.e);
		assertEquals("DEV1", chain.postClient.getDevState("jill", Collections.singletonList("DEV1")).b.devs[0].dev_id);
	}

	/** Uploads one file the way UploadFileUtil's callers do; the files the server stored. */
	public static CloudFiles[] upload(StandInCloudServer server, byte[] bytes) throws Exception {
		// The temp file is posted with a "dev" field; the latch is released by either uploadFinish
		// or uploadError.
		File image = File.createTempFile("snap", ".jpg");
		Files.write(image.toPath(), bytes);
		CloudFiles[][] stored = {null};
		int[] error = {0};
		CountDownLatch done = new CountDownLatch(1);
		new UploadFileUtil("http://127.0.0.1:" + server.getPort() + "/upload_img", null, Collections.singletonMap("dev", "DEV1"),
				Collections.singletonList(image.getPath()), new UploadFileListener() {
			public void uploadStart() {
			}

			public void uploadFinish(CloudFiles[] files) {
				stored[0] = files;
				done.countDown();
			}

			public void uploadError(int code) {
				error[0] = code;
				done.countDown();
			}
		}).uploadDone();
		// Fails if neither callback arrives within 10 s, and also fails if an error code was
		// reported.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(0, error[0]);
		return stored[0];
	}

	@Test
	public void uploadedFileIsStoredAndServed() throws Exception {
		byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9};
		// The first stored file's URL must serve the exact bytes that were uploaded.
		try (InputStream in = new URL(upload(server, bytes)[0].url).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}

	@Test
	public void preConnectCreatesTheCameraItWasGiven() {
		ShadowLog.clear();
		// run() is called directly rather than start(), so the log entry exists once the call
		// returns.
		new PreConnectDevThread("umid=UMID0001&user=admin&pwd=pw&ch=0").run();
		assertTrue(ShadowLog.getLogsForTag("CreateCamera").get(0).msg.startsWith("umid=UMID0001&user=admin&pwd=pw&ch=0-->Camera_Connect :"));
		ShadowLog.clear();
		new PreConnectDevThread("").run();
		// An empty string logs nothing under "CreateCamera".
		assertTrue(ShadowLog.getLogsForTag("CreateCamera").isEmpty());
	}
}
