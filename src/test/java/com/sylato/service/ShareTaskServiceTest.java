/*
 * Tests ShareTaskService, which takes queued CutTaskManager clips and records them from a camera's
 * session. Before each test the database singleton is rebuilt with one saved camera and the camera
 * list is loaded. A test queues a task for a UID, starts the service and then polls until the
 * service stops itself. One test feeds frames into the camera and checks the .h264 file; the other
 * checks that an empty queue or an unknown UID ends the service.
 */
package com.sylato.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.MyCamera;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.CameraManager;
import com.sylato.util.FileUtils;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareTaskServiceTest {

	@Before
	public void savedCamera() {
		// Clearing the singleton makes getInstance build a fresh database for this test's
		// application before the camera is added.
		DatabaseManager.manager = null;
		DatabaseManager.getInstance().addDevice("Front door", "ABCD-123456-EFGHI", "admin", "pw", "admin", "pw", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		MainCameraFragment.initCameraListBackground();
	}

	private static ShareTaskService start() {
		return Robolectric.buildService(ShareTaskService.class).create().startCommand(0, 1).get();
	}

	private static void waitStopped(ShareTaskService service) throws InterruptedException {
		// Waits up to 250 × 20 ms = 5 s and returns either way; callers assert the outcome.
		for (int i = 0; i < 250 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(20);
		}
	}

	private static CutTaskManager.CutTask queue(String uid) {
		CutTaskManager.CutTask task = new CutTaskManager.CutTask();
		task.UID = uid;
		// The clip spans the last 10 seconds up to now.
		task.endTime = System.currentTimeMillis();
		task.startTime = task.endTime - 10000;
		CutTaskManager.addTask(task);
		return task;
	}

	@Test
	public void queuedClipIsRecordedFromCameraSession() throws Exception {
		CutTaskManager.CutTask task = queue("ABCD-123456-EFGHI");
		MyCamera camera = CameraManager.getCamera(MainCameraFragment.getexistDevice("ABCD-123456-EFGHI"));
		ShareTaskService service = start();
		File clip = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "ABCD-123456-EFGHI/" + task.id + ".h264");
		// A six-byte frame; the file length must be a whole multiple of it.
		byte[] frame = { 0, 0, 0, 1, 0x65, 7 };
		// Keeps feeding frames every 20 ms until the clip file has data, for at most 5 s.
		for (int i = 0; i < 250 && clip.length() == 0; i++) {
			camera.receiveFrameData(0, frame);
			Thread.sleep(20);
		}
		// Advances the main looper's clock by 10 seconds, matching the clip span, and runs the
		// work that falls due.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitStopped(service);
		long recorded = clip.length();
		// A frame sent after the service stopped must not reach the file, which the unchanged
		// length below checks.
		camera.receiveFrameData(0, frame);

		assertTrue(recorded > 0 && recorded % frame.length == 0);
		assertArrayEquals(frame, Arrays.copyOf(FileUtils.getBytes(clip.getPath()), frame.length));
		assertEquals(recorded, clip.length());
		assertTrue(CutTaskManager.isEmpty());
		assertEquals(0, CPPPPIPCChannelManagement.getInstance().StopPPPP("ABCD-123456-EFGHI"));
	}

	@Test
	public void emptyQueueOrUnknownCameraStopsService() throws Exception {
		// With nothing queued, the service stops itself inside startCommand, so no waiting is
		// needed.
		assertTrue(shadowOf(start()).isStoppedBySelf());

		// A UID with no saved camera; the service must drop the task and stop.
		queue("ZZZZ-000000-NOSUCH");
		ShareTaskService service = start();
		waitStopped(service);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertFalse(CutTaskManager.hasTask());
	}
}
