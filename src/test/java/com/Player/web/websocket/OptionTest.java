/*
 * Checks Option's defaults of 2 decode CPUs and port 8300. It checks that setOptionInfo saves the
 * current values so that a later getOptionInfo restores them over an unsaved change, and that
 * clearLastOptionInfo resets the values to defaults and leaves nothing to reload.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

	@Test
	public void optionsSetReadSavedAndLoaded() {
		Option.setContext(RuntimeEnvironment.getApplication());
		assertEquals(2, Option.getDecodeCpuNums());
		assertEquals(8300, Option.getUstServerPort());
		Option.setDecodeCpuNums(4);
		Option.setUseHttps(true);
		Option.setUstServerAddress("10.0.0.9");
		Option.setOptionInfo(Option.getInstance());

		// This change comes after the save, so the load must bring back 4.
		Option.setDecodeCpuNums(1);
		Option.getOptionInfo();
		assertEquals(4, Option.getDecodeCpuNums());
		assertTrue(Option.isUseHttps());
		assertEquals("10.0.0.9", Option.getUstServerAddress());

		Option.clearLastOptionInfo();
		assertEquals(2, Option.getDecodeCpuNums());
		Option.getOptionInfo();
		assertEquals(2, Option.getDecodeCpuNums());
	}
}
