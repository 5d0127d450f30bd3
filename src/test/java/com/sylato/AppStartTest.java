/*
 * Saves one camera in a fresh device table, launches the manifest's launcher activity through
 * StartApp and checks that the camera list shows its nickname with the Offline state, since
 * nothing here marks it online.
 */
package com.sylato;

import static org.junit.Assert.assertTrue;

import com.sylato.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void freshDatabase() {
		// each test has its own app folder; the manager singleton would keep the last one
		DatabaseManager.manager = null;
	}

	@Test
	public void savedCameraShowsInLaunchedList() throws Exception {
		DatabaseManager.getInstance().addDevice("Front door", "ABCD-123456-EFGHI", "admin", "pw", "admin", "pw", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		// texts gathers every shown, non-empty TextView text under the decor view, depth first.
		List<String> texts = StartApp.texts(StartApp.launch().getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Front door"));
		assertTrue(texts.toString(), texts.contains("Offline"));
	}
}
