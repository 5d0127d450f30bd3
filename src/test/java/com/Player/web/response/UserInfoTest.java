/*
 * Saves a logged-in user through UserInfo and reads it back under the same package key, then
 * checks the local-mode name and what a lookup under another key does to the saved record.
 */
package com.Player.web.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Test
	public void loggedInUserIsSavedAndLoaded() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertNull(UserInfo.getUserInfo(ctx));
		UserInfo.setUserInfo(ctx, new UserInfo("a@b.c", "86", "13800000000", "pw", "tok", false, true, "sess", "com.wise.dedian"));
		UserInfo user = UserInfo.getUserInfo(ctx, "com.wise.dedian");
		// The full name joins the country code "86" and the phone number "13800000000".
		assertEquals("8613800000000", user.getFullName());
		assertEquals("pw", user.getPassword());
		assertEquals("sess", user.getSessionId());
		assertTrue(user.isAuto());

		// local mode: the name comes from the client fields, the same for every user
		UserInfo local = new UserInfo("x", "y", "tok", true);
		assertEquals(local.getFullName(), new UserInfo("z", "w", "tok", true).getFullName());

		// saved under another app's key: dropped
		assertNull(UserInfo.getUserInfo(ctx, "other.app"));
		// Once read under the other key, the record is also gone for the plain lookup.
		assertNull(UserInfo.getUserInfo(ctx));
	}
}
