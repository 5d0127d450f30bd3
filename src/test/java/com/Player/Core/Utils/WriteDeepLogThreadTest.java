/*
 * Checks that the deep log thread writes a logged line to a new file in the given directory and
 * removes the oldest file there. Ten "old" files with rising modification times are made first.
 * One line is logged before the thread starts. The test then polls for a non-"old" file with
 * content, stops the thread and checks the directory.
 */
package com.Player.Core.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Player.Source.LogOut;
import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WriteDeepLogThreadTest {

	@Test
	public void sdkLogLinesGoToANewFileAndTheOldestLogGoes() throws Exception {
		File dir = new File(MyActivityMix_UbiaApplication.get().getFilesDir(), "deepLog");
		dir.mkdirs();
		for (int i = 0; i < 10; i++) {
			File old = new File(dir, "old" + i + ".txt");
			old.createNewFile();
			// Each file is 1000 ms newer than the one before, so old0 is the oldest.
			old.setLastModified(1_000_000_000L + i * 1000);
		}
		LogOut.d("Player", "stream opened");
		WriteDeepLogThread thread = new WriteDeepLogThread(MyActivityMix_UbiaApplication.get(), "", dir.getPath(), 3);
		thread.start();
		File log = null;
		// Polls up to 100 times at 50 ms each, about 5 s, until a new file exists and is not
		// empty.
		for (int i = 0; i < 100 && (log == null || log.length() == 0); i++) {
			Thread.sleep(50);
			for (File f : dir.listFiles()) {
				if (!f.getName().startsWith("old")) {
					log = f;
				}
			}
		}
		// The thread is stopped and joined before the file is read.
		thread.setRun(false);
		thread.join(3000);
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Player: stream opened"));
		assertFalse(new File(dir, "old0.txt").exists());
		// One new file plus old1 to old9 makes ten, so exactly one old file was removed.
		assertEquals(10, dir.listFiles().length);
	}
}
