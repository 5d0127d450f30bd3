package com.sylato.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.baidu.push.WANStreamInterface;
import com.sylato.MyActivityMix_UbiaApplication;
import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import camera.StandInCamera;

/**
 * A recording comes down whole from the stand-in camera's LAN TCP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WanStreamHelperTest.RealSleep.class)
public class WanStreamHelperTest {

	// the helper paces its heartbeat with SystemClock.sleep: here it sleeps for real
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long ms) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Test
	public void recordingComesDownWhole() throws Exception {
		File folder = Files.createTempDirectory("recordings").toFile();
		byte[] recording = new byte[3000];
		new Random(7).nextBytes(recording);
		Files.write(new File(folder, "1700000000").toPath(), recording);
		System.setProperty("camera.udp.port", "24316");
		Map<String, String> args = new HashMap<String, String>();
		args.put("uid", "ABCD-123456-EFGHI");
		args.put("password", "123456");
		args.put("files", folder.getPath());
		StandInCamera camera = new StandInCamera(args);
		camera.start(24316);
		final TCPsLanTcpResponseMsgHead[] file = new TCPsLanTcpResponseMsgHead[1];
		WanStreamHelper helper = WanStreamHelper.getInstance(MyActivityMix_UbiaApplication.getInstance(), "127.0.0.1", new WANStreamInterface() {
			@Override
			public void callBackH264Data(String uid, TCPsLanTcpResponseMsgHead head) {
				if (head.enResponseCmd == 0x1000d) {
					file[0] = head;
				}
			}

			@Override
			public void socketFailed(String uid) {
			}
		});
		try {
			helper.startWork("admin", "123456");
			helper.startToLoadFileTcpServer(0, 1700000000, 0, 1, (short) 0);
			long end = System.currentTimeMillis() + 15000;
			while (file[0] == null && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			assertTrue("no file", file[0] != null);
			assertArrayEquals(recording, file[0].frmData);
		} finally {
			helper.stopListen();
			camera.stop();
		}
	}
}
