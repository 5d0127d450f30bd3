/*
 * Tests SavePhoto's ways of storing a camera frame. These are the album file under the UID folder
 * with its media scan, a synchronous save to the system, MediaStore inserts and updates seen
 * through the resolver's shadow, and the failure message sent to a handler when there is no
 * picture. Each test uses its own UID folder, so files from other tests do not change the counts.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SavePhotoTest {

	@Test
	public void snapshotGoesToTheAlbumAndTheMediaScanner() throws Exception {
		DeviceInfo cam = new DeviceInfo();
		cam.UID = "SNAP1";
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		// A solid colour gives the JPEG encoder real pixel data.
		frame.eraseColor(0xFF2060A0);
		new SavePhoto(frame, cam, MyActivityMix_UbiaApplication.get(), null).savePhoto();

		File[] saved = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "SNAP1").listFiles();
		assertEquals(1, saved.length);
		// The name is IMG_, eight digits, an underscore, six digits and .jpg.
		assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		// the JPEG is written on a worker thread
		for (int i = 0; i < 100 && saved[0].length() < 4; i++) {
			Thread.sleep(50);
		}
		// The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker.
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(saved[0])) {
			in.read(head);
		}
		assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
		// The saved path must have been passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
	}

	@Test
	public void successIsReportedOnceTheFileIsWritten() {
		DeviceInfo cam = new DeviceInfo();
		cam.UID = "SNAP3";
		// There is no wait here: the file must already hold data when savePhotoToSystem returns.
		new SavePhoto(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888), cam, MyActivityMix_UbiaApplication.get(), null).savePhotoToSystem();
		File[] saved = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "SNAP3").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void failedGalleryWriteIsNotPublished() {
		Context ctx = MyActivityMix_UbiaApplication.get();
		DeviceInfo cam = new DeviceInfo();
		cam.UID = "SNAP4";
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		SavePhoto snap = new SavePhoto(frame, cam, ctx, null);
		assertTrue(snap.saveImageToGalleryQ(ctx, "a.jpg", frame, "image/jpeg", Environment.DIRECTORY_DCIM));
		// the first save recycled the picture, so the second can't be written
		assertFalse(snap.saveImageToGalleryQ(ctx, "b.jpg", frame, "image/jpeg", Environment.DIRECTORY_DCIM));
		// Exactly one update reached the resolver across both saves, so the failed save added
		// none.
		assertEquals(1, shadowOf(ctx.getContentResolver()).getUpdateStatements().size());
	}

	@Test
	public void imageCopyGoesToTheImagesInATurkishLocale() throws Exception {
		Context ctx = MyActivityMix_UbiaApplication.get();
		// An empty temporary file is enough as the copy source.
		File from = File.createTempFile("snap", ".jpg");
		Locale saved = Locale.getDefault();
		// In Turkish, upper-casing i gives a dotted capital, so case-converted text such as
		// image/jpeg no longer matches its English form.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertTrue(SavePhoto.copyFileToGalleryQ(ctx, from.getPath(), "a.jpg", "SNAP5", "image/jpeg", Environment.DIRECTORY_DCIM));
		} finally {
			Locale.setDefault(saved);
		}
		// The insert must target the Images collection.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(ctx.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void noPictureReportsFailure() {
		final List<Integer> results = new ArrayList<Integer>();
		// Collects each message's what value on the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		};
		DeviceInfo cam = new DeviceInfo();
		cam.UID = "SNAP2";
		new SavePhoto(null, cam, MyActivityMix_UbiaApplication.get(), handler).savePhoto();
		// Runs posted messages so the handler records the result.
		shadowOf(Looper.getMainLooper()).idle();
		// A null bitmap reports SAVEPHOTOFAILED as the first message.
		assertEquals(SavePhoto.SAVEPHOTOFAILED, (int) results.get(0));
	}
}
