/*
 * Exercises the FileUtils file helpers on real folders under the app's paths and against a local
 * HTTP server. The first test checks MD5, copy, recursive delete and the last-snapshot lookup by
 * UID and NVR channel. The second checks file names taken from Content-Disposition, and a chunked
 * download that closeFile keeps only when its MD5 matches the expected digest.
 */
package com.sylato.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	private static File write(String path, byte[] data) throws Exception {
		File f = new File(path);
		// Creates missing parent folders so nested paths such as t/a can be written.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	@Test
	public void md5CopyDeleteAndLastSnapshot() throws Exception {
		String base = MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL;
		File a = write(base + "/t/a/a.txt", "hello".getBytes(StandardCharsets.UTF_8));
		// The MD5 of the five bytes of hello, as lower-case hex.
		assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtils.bytesToHexString(FileUtils.getFileMD5(a)));
		assertTrue(FileUtils.copyFile(a.getPath(), base + "/t/b.txt"));
		assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), FileUtils.getBytes(base + "/t/b.txt"));
		// Copying from a source that does not exist returns false.
		assertFalse(FileUtils.copyFile(base + "/t/none.txt", base + "/t/c.txt"));
		// The folder holds a subfolder, so the delete must be recursive for exists() to turn
		// false.
		FileUtils.deleteDirectory(new File(base + "/t"));
		assertFalse(new File(base + "/t").exists());

		DeviceInfo cam = new DeviceInfo();
		cam.UID = "CAM1";
		// There is no snapshot file yet, so there is no path.
		assertNull(FileUtils.getlastsnapPath(cam));
		// The snapshot path is the UID folder plus the UID as the file name.
		File snap = write(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL + "CAM1/CAM1.jpg", new byte[]{1});
		assertEquals(snap.getAbsolutePath(), FileUtils.getlastsnapPath(cam));
		assertEquals("file://" + snap.getAbsolutePath(), FileUtils.getlastsnapURI(cam));
		cam.isNvr = true;
		cam.iChannel = 2;
		// For an NVR the channel number is appended to the UID, so channel 2 of CAM1 reads
		// CAM12.jpg.
		File channel = write(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL + "CAM1/CAM12.jpg", new byte[]{2});
		assertEquals(channel.getAbsolutePath(), FileUtils.getlastsnapPath(cam));
	}

	@Test
	public void downloadIsKeptOnlyWhenItsMd5Matches() throws Exception {
		byte[] video = new byte[5000];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i * 7);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The root context also serves /files/get?id=1, since contexts match by path prefix.
		server.createContext("/", ex -> {
			ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=rec1.mp4");
			ex.sendResponseHeaders(200, video.length);
			ex.getResponseBody().write(video);
			ex.close();
		});
		server.createContext("/quoted", ex -> {
			ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"rec2.mp4\"; size=5000");
			// -1 sends the headers with no body; only the header is needed for the name.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/get?id=1";
			assertEquals("rec1.mp4", FileUtils.getFileName(url));
			// The quotes and the trailing size parameter are stripped from the name.
			assertEquals("rec2.mp4", FileUtils.getFileName("http://127.0.0.1:" + server.getAddress().getPort() + "/quoted"));
			byte[] md5 = MessageDigest.getInstance("MD5").digest(video);
			assertTrue(download(url, "BELL1", "rec1", md5));
			File kept = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "BELL1/rec1.mp4");
			assertArrayEquals(video, FileUtils.getBytes(kept.getPath()));

			// One changed digest byte makes the MD5 check fail.
			md5[0]++;
			assertFalse(download(url, "BELL1", "rec2", md5));
			assertFalse(new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "BELL1/rec2.mp4").exists());
			// After the failed check, no download file is left.
			assertFalse(FileUtils.updateFile.exists());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Streams url through FileUtils' createFile, savefileData and closeFile sequence for one
	 * record, and returns closeFile's verdict on the MD5.
	 */
	private static boolean download(String url, String uid, String recordID, byte[] md5) throws Exception {
		FileUtils.createFile(uid, recordID);
		try (InputStream in = new URL(url).openStream()) {
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				// Copies the n bytes read into an exact-size array, so each saved chunk holds only
				// those bytes and not the stale rest of buf.
				byte[] chunk = new byte[n];
				System.arraycopy(buf, 0, chunk, 0, n);
				assertTrue(FileUtils.savefileData(chunk));
			}
		}
		return FileUtils.closeFile(md5, uid, recordID);
	}
}
