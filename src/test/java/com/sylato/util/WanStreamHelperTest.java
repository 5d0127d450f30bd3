/*
 * Runs WanStreamHelper against camera servers built from local sockets and checks what it reports
 * through WANStreamInterface. Three tests bind a one-connection server on port 20554 that swallows
 * the 84-byte login and then plays a scripted exchange; the last test uses StandInCamera with a
 * folder of files. Helper callbacks land in Reports' volatile fields, which the test thread polls
 * with waitFor. The socket tests call stopListen and close their server in finally, so the fixed
 * port is free for the next test.
 */
package com.sylato.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.baidu.push.WANStreamInterface;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DownLoadBean;
import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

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

	/** What the helper reported. */
	static class Reports implements WANStreamInterface {
		/**
		 * Volatile, since these are written from other threads while the test thread polls them.
		 */
		volatile TCPsLanTcpResponseMsgHead head;
		volatile boolean failed;

		@Override
		public void callBackH264Data(String uid, TCPsLanTcpResponseMsgHead head) {
			this.head = head;
		}

		@Override
		public void socketFailed(String uid) {
			failed = true;
		}
	}

	/**
	 * One scripted exchange, run after the login has been read; returning ends the connection.
	 */
	interface Camera {
		void serve(DataInputStream in, OutputStream out) throws Exception;
	}

	// a camera's LAN TCP server that takes one connection, reads its login and serves it
	private static ServerSocket camera(final Camera camera) throws IOException {
		final ServerSocket server = new ServerSocket();
		// Reuse lets each test bind the fixed port again right after the previous test closed it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", 20554));
		new Thread(() -> {
			try (Socket client = server.accept()) {
				DataInputStream in = new DataInputStream(client.getInputStream());
				// Reads and drops the 84-byte login before the script runs.
				in.readFully(new byte[84]);
				camera.serve(in, client.getOutputStream());
			} catch (Exception e) {
				// closed
			}
		}).start();
		return server;
	}

	// a 40-byte answer header
	private static byte[] head(int startCode, int cmd, int length) {
		// The fields are little-endian: the start code at offset 0, the command at 4 and the body
		// length at 12, with all other bytes zero.
		return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(0, startCode).putInt(4, cmd).putInt(12, length).array();
	}

	private static boolean waitFor(Callable<Boolean> done) throws Exception {
		// Checks up to 100 × 50 ms = 5 s, then a last check decides the result.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
		}
		return done.call();
	}

	@Test
	public void cameraClosingTheConnectionIsReported() throws Exception {
		// The script returns at once, so the server closes the socket right after the login.
		ServerSocket server = camera((in, out) -> { });
		Reports reports = new Reports();
		WanStreamHelper helper = WanStreamHelper.getInstance(MyActivityMix_UbiaApplication.getInstance(), "127.0.0.1", reports);
		try {
			helper.startWork("admin", "123456");
			assertTrue(waitFor(() -> reports.failed));
		} finally {
			helper.stopListen();
			server.close();
		}
	}

	// a stop that comes before the write thread runs (the camera closed at once) still ends it
	@Test
	public void writeThreadStoppedBeforeItRunsEnds() throws Exception {
		WanStreamHelper helper = WanStreamHelper.getInstance(MyActivityMix_UbiaApplication.getInstance(), "127.0.0.1", new Reports());
		// ThreadWriteData is a private inner class reached by reflection; its constructor takes
		// the outer helper.
		Class<?> type = Class.forName(WanStreamHelper.class.getName() + "$ThreadWriteData");
		Constructor<?> create = type.getDeclaredConstructor(WanStreamHelper.class);
		create.setAccessible(true);
		Thread writer = (Thread) create.newInstance(helper);
		Method stop = type.getDeclaredMethod("stopThread");
		stop.setAccessible(true);
		// stopThread is called before start: the thread must see the stop when it begins and end
		// within the 2 s join.
		stop.invoke(writer);
		writer.start();
		writer.join(2000);
		boolean running = writer.isAlive();
		// Interrupting after the check leaves no thread running if the assertion fails.
		writer.interrupt();
		assertFalse(running);
	}

	@Test
	public void pictureInTwoSegmentsComesWhole() throws Exception {
		byte[] picture = new byte[600];
		// Seed 3 gives the same 600 bytes on every run.
		new Random(3).nextBytes(picture);
		ServerSocket server = camera((in, out) -> {
			// The header announces 600 bytes, but they arrive as 200, then 400 after 300 ms, so
			// the helper has to join two reads into one frame.
			out.write(head(0x71077407, 0x10011, picture.length));
			out.write(picture, 0, 200);
			out.flush();
			Thread.sleep(300);
			out.write(picture, 200, 400);
			out.flush();
			// Keeps the connection open until the report arrives.
			Thread.sleep(1000);
		});
		Reports reports = new Reports();
		WanStreamHelper helper = WanStreamHelper.getInstance(MyActivityMix_UbiaApplication.getInstance(), "127.0.0.1", reports);
		try {
			helper.startWork("admin", "123456");
			assertTrue(waitFor(() -> reports.head != null));
			assertArrayEquals(picture, reports.head.frmData);
		} finally {
			helper.stopListen();
			server.close();
		}
	}

	@Test
	public void picturesAskedAgainGetNoEntry() throws Exception {
		final byte[][] asked = new byte[1][];
		ServerSocket server = camera((in, out) -> {
			// A header with a zero-length body, sent before the helper's requests.
			out.write(head(0x71077407, 0x10005, 0));
			out.flush();
			byte[] request = new byte[20];
			byte[] body;
			do { // heartbeats, then the picture request
				in.readFully(request);
				// Each request is a 20-byte header whose little-endian int at offset 8 is its body
				// length. The loop reads and skips requests until byte 4 is 0x10.
				body = new byte[ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN).getInt(8)];
				in.readFully(body);
			} while (request[4] != 0x10);
			asked[0] = body;
		});
		WanStreamHelper helper = WanStreamHelper.getInstance(MyActivityMix_UbiaApplication.getInstance(), "127.0.0.1", new Reports());
		// This bean is marked as sent, so only the second one, at 1700000060, should be asked for.
		DownLoadBean done = new DownLoadBean(1, 4, (short) 0, 1700000000, true);
		done.isSend = true;
		try {
			helper.startWork("admin", "123456");
			helper.startToLoadFileTcpServer(Arrays.asList(done, new DownLoadBean(1, 5, (short) 0, 1700000060, true)));
			assertTrue(waitFor(() -> asked[0] != null));
			// The request body is 12 bytes, with the second bean's time at offset 8.
			assertEquals(12, asked[0].length);
			assertEquals(1700000060, ByteBuffer.wrap(asked[0]).order(ByteOrder.LITTLE_ENDIAN).getInt(8));
		} finally {
			helper.stopListen();
			server.close();
		}
	}

	@Test
	public void recordingComesDownWhole() throws Exception {
		File folder = Files.createTempDirectory("recordings").toFile();
		byte[] recording = new byte[3000];
		new Random(7).nextBytes(recording);
		// Writes 3000 random bytes from seed 7 to a file named by its time, 1700000000, which the
		// load call below asks for.
		Files.write(new File(folder, "1700000000").toPath(), recording);
		// The UDP port property is set to the same 24316 that start is given.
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
				// Keeps only the reply with command 0x1000d; other callbacks are ignored.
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
			// Waits up to 15 s for the file's reply.
			long end = System.currentTimeMillis() + 15000;
			while (file[0] == null && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			assertTrue("no file", file[0] != null);
			// The reported frame data must equal all 3000 bytes of the file.
			assertArrayEquals(recording, file[0].frmData);
		} finally {
			helper.stopListen();
			camera.stop();
		}
	}
}
