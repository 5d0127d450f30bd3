/*
 * Robolectric tests drive the account module's static calls (phone and e-mail codes, registration,
 * login, password find, reset and change, account deletion, local login and saved settings) and
 * check the string resource id each one reports. Each asynchronous call gets a Result listener,
 * and the main looper is then idled so the answer posted there is recorded before any assertion.
 * Codes are read back through ClientCore.getInstance().sentCode, so one test can send, spend and
 * re-spend a code. The module keeps its state in static fields such as account, userPwd and
 * autoLogin, and load reads back whatever the last save stored. AlarmModuleTest reuses the login
 * and registerByName helpers.
 */
package com.libs.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.libs.R;
import com.libs.utils.Class_0604_CommonData;
import com.libs.utils.Class_0604_SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountModuleTest {
	/**
	 * The Robolectric application is the Context for every module call and preferences read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** What a module call reported, once the main looper has run its answer. */
	static class Result<T> implements Class_0604_IModel.ResultListener<T, Integer> {
		T succeeded;
		Integer failed;

		@Override
		public void onSucceed(T t) {
			succeeded = t;
		}

		@Override
		public void onFailed(Integer k) {
			failed = k;
		}

		Result<T> answer() {
			// Runs everything queued on the main looper, so a callback posted there has set its
			// field before the caller reads it.
			shadowOf(Looper.getMainLooper()).idle();
			return this;
		}
	}

	/**
	 * Logs in by user name with an empty area code, remember off and a loopback address. Because
	 * remember is false, passwordIsSavedOnlyWhenRemembered uses it to blank the saved password.
	 */
	public static Result<Integer> login(Context context, String user, String pwd) {
		Result<Integer> r = new Result<>();
		Class_0604_AccountModule.login(context, Class_0604_AccountModule.UNAME_LOGIN, user, pwd, "", false, "127.0.0.1", r);
		return r.answer();
	}

	/**
	 * Asserts success at once, so a name that is already taken fails here rather than later. The
	 * tests use a distinct name each.
	 */
	public static void registerByName(String user, String pwd) {
		Result<Integer> r = new Result<>();
		Class_0604_AccountModule.register(user, pwd, "", "", "", "", r);
		assertEquals(Integer.valueOf(R.string.register_string_success), r.answer().succeeded);
	}

	@Test
	public void phoneCodeRegistersOnceThenTheUserLogsIn() {
		Result<Integer> sent = new Result<>();
		Class_0604_AccountModule.sendSMS(ClientCore.CODE_REGISTER, "13800000001", "+86", sent);
		assertEquals(Integer.valueOf(R.string.get_validation_string_succeed), sent.answer().succeeded);
		// The code the send produced for this number; prefixing "x" below guarantees a wrong code
		// to try first.
		String code = ClientCore.getInstance().sentCode("13800000001");

		Result<Integer> wrong = new Result<>();
		Class_0604_AccountModule.registeredPhone("13800000001", "pw1", "13800000001", "x" + code, wrong);
		assertEquals(Integer.valueOf(R.string.validation_string_error), wrong.answer().failed);
		Result<Integer> registered = new Result<>();
		Class_0604_AccountModule.registeredPhone("13800000001", "pw1", "13800000001", code, registered);
		assertEquals(Integer.valueOf(R.string.register_string_success), registered.answer().succeeded);
		Result<Integer> again = new Result<>();
		// Asking for a register code for a number that is now registered is refused with the
		// already-exists text, which proves the registration took.
		Class_0604_AccountModule.sendSMS(ClientCore.CODE_REGISTER, "13800000001", "+86", again);
		assertEquals(Integer.valueOf(R.string.user_name_already_string_exists), again.answer().failed);

		Result<Integer> loggedIn = new Result<>();
		Class_0604_AccountModule.login(context, Class_0604_AccountModule.PHONE_LOGIN, "13800000001", "pw1", "+86", true, "127.0.0.1", loggedIn);
		assertEquals(Integer.valueOf(R.string.login_string_success), loggedIn.answer().succeeded);
		// Blanking account before load proves the value comes from storage and not from the login
		// that just set it.
		Class_0604_AccountModule.account = "";
		Class_0604_AccountModule.load(context);
		assertEquals("13800000001", Class_0604_AccountModule.account);
		assertEquals("+86", Class_0604_AccountModule.areacode);
		assertTrue(Class_0604_AccountModule.isRememberPwd);
		assertTrue(Class_0604_AccountModule.autoLogin);
	}

	@Test
	public void emailCodeRegistersAndCannotBeUsedTwice() {
		Result<Integer> sent = new Result<>();
		Class_0604_AccountModule.sendEmailCode(context, ClientCore.CODE_REGISTER, "ann@example.org", sent);
		assertEquals(Integer.valueOf(R.string.get_validation_string_succeed), sent.answer().succeeded);
		String code = ClientCore.getInstance().sentCode("ann@example.org");
		// the e-mail form has no text of its own for a wrong code: other codes read as a network error
		Result<Integer> wrong = new Result<>();
		Class_0604_AccountModule.registeredEmail("ann@example.org", "pw", "x" + code, wrong);
		assertEquals(Integer.valueOf(R.string.string_net_error), wrong.answer().failed);
		Result<Integer> registered = new Result<>();
		Class_0604_AccountModule.registeredEmail("ann@example.org", "pw", code, registered);
		assertEquals(Integer.valueOf(R.string.register_string_success), registered.answer().succeeded);
		// A code that has been spent is removed, so it cannot register the address a second time.
		assertNull(ClientCore.getInstance().sentCode("ann@example.org"));
		// The e-mail address then works as a user name for the plain name login.
		assertEquals(Integer.valueOf(R.string.login_string_success), login(context, "ann@example.org", "pw").succeeded);

		Result<Integer> reset = new Result<>();
		// A reset code for an address nobody registered fails before any code is sent.
		Class_0604_AccountModule.sendEmailCode(context, ClientCore.CODE_RESET_PWD, "nobody@example.org", reset);
		assertEquals(Integer.valueOf(R.string.user_name_no_string_exists), reset.answer().failed);
	}

	@Test
	public void wrongPasswordAndUnknownUserFailWithTheirTexts() {
		registerByName("bob", "right");
		Result<Integer> taken = new Result<>();
		Class_0604_AccountModule.register("bob", "other", "", "", "", "", taken);
		assertEquals(Integer.valueOf(R.string.user_name_already_string_exists), taken.answer().failed);
		assertEquals(Integer.valueOf(R.string.string_NPC_D_MPI_MON_ERROR_USER_PWD_ERROR), login(context, "bob", "wrong").failed);
		assertEquals(Integer.valueOf(R.string.user_name_no_string_exists), login(context, "nobody", "right").failed);
	}

	@Test
	public void codeSentToTheAccountResetsThePasswordOnce() {
		registerByName("carl", "old");
		Result<String> found = new Result<>();
		Class_0604_AccountModule.findPwd(context, "carl", ClientCore.CODE_RESET_PWD, found);
		// Success here carries a sentence that names the account, not a resource id, hence
		// Result<String>.
		assertEquals("An e-mail has been sent to carl", found.answer().succeeded);
		String code = ClientCore.getInstance().sentCode("carl");

		Result<Integer> reset = new Result<>();
		Class_0604_AccountModule.resetPwd("carl", "new", code, ClientCore.CODE_RESET_PWD, reset);
		assertEquals(Integer.valueOf(R.string.reset_pwd_string_succeed), reset.answer().succeeded);
		assertEquals(Integer.valueOf(R.string.login_string_success), login(context, "carl", "new").succeeded);
		Result<Integer> reused = new Result<>();
		// The same code a second time fails, because a reset code is spent once it is used.
		Class_0604_AccountModule.resetPwd("carl", "newer", code, ClientCore.CODE_RESET_PWD, reused);
		assertEquals(Integer.valueOf(R.string.reset_pwd_string_failed), reused.answer().failed);

		Result<String> unknown = new Result<>();
		Class_0604_AccountModule.findPwd(context, "nobody", ClientCore.CODE_RESET_PWD, unknown);
		// An unknown account fails with username_string_nonexistent, a different id from login's
		// user_name_no_string_exists.
		assertEquals(Integer.valueOf(R.string.username_string_nonexistent), unknown.answer().failed);
	}

	@Test
	public void passwordIsSavedOnlyWhenRemembered() {
		registerByName("hugo", "pw");
		Result<Integer> remembered = new Result<>();
		Class_0604_AccountModule.login(context, Class_0604_AccountModule.UNAME_LOGIN, "hugo", "pw", "", true, "127.0.0.1", remembered);
		// answer() is called only to drain the looper; this login's result is not checked.
		remembered.answer();
		Class_0604_AccountModule.load(context);
		assertEquals("pw", Class_0604_AccountModule.userPwd);
		// The helper logs in with remember off, which keeps the account name but blanks the stored
		// password.
		login(context, "hugo", "pw");
		Class_0604_AccountModule.load(context);
		assertEquals("hugo", Class_0604_AccountModule.account);
		assertEquals("", Class_0604_AccountModule.userPwd);
	}

	@Test
	public void loggedInUserChangesThePassword() {
		registerByName("dora", "old");
		login(context, "dora", "old");
		Result<Integer> wrongOld = new Result<>();
		// modifyPwd takes no user name; it changes the password of the account logged in just
		// above, and a wrong old password is refused.
		Class_0604_AccountModule.modifyPwd("bad", "new", wrongOld);
		assertEquals(Integer.valueOf(R.string.modify_string_failed), wrongOld.answer().failed);
		Result<Integer> changed = new Result<>();
		Class_0604_AccountModule.modifyPwd("old", "new", changed);
		assertEquals(Integer.valueOf(R.string.modify_string_success), changed.answer().succeeded);
		assertEquals(Integer.valueOf(R.string.string_NPC_D_MPI_MON_ERROR_USER_PWD_ERROR), login(context, "dora", "old").failed);
		assertEquals(Integer.valueOf(R.string.login_string_success), login(context, "dora", "new").succeeded);
	}

	@Test
	public void deletedAccountIsForgottenHereAndThere() {
		registerByName("emil", "pw");
		login(context, "emil", "pw");
		Result<Integer> deleted = new Result<>();
		Class_0604_AccountModule.logoutUserAccount(context, deleted);
		assertEquals(Integer.valueOf(R.string.string_unregsited_account_success), deleted.answer().succeeded);
		// After deletion, load finds no account, no password and auto-login off.
		Class_0604_AccountModule.load(context);
		assertEquals("", Class_0604_AccountModule.account);
		assertEquals("", Class_0604_AccountModule.userPwd);
		assertFalse(Class_0604_AccountModule.autoLogin);
		assertEquals(Integer.valueOf(R.string.user_name_no_string_exists), login(context, "emil", "pw").failed);
		Result<Integer> again = new Result<>();
		// With the account gone, a second deletion fails.
		Class_0604_AccountModule.logoutUserAccount(context, again);
		assertEquals(Integer.valueOf(R.string.unregsitedstring__account_fail), again.answer().failed);
	}

	@Test
	public void localLoginChecksTheUser() {
		registerByName("finn", "pw");
		// One-element arrays let the anonymous listener write results, since it can only capture
		// effectively final locals.
		final Boolean[] ok = {null};
		final int[] failed = {0};
		// localLogin uses the mvp ResultListener, which has one type parameter and an int failure
		// code, not the module's Result.
		com.libs.base.mvp.Class_0604_IModel.ResultListener<Boolean> listener = new com.libs.base.mvp.Class_0604_IModel.ResultListener<Boolean>() {
			public void onSucceed(Boolean b) {
				ok[0] = b;
			}

			public void onFailed(int code) {
				failed[0] = code;
			}
		};
		Class_0604_AccountModule.localLogin(context, "finn", "bad", false, listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.string.login_string_fail, failed[0]);
		Class_0604_AccountModule.localLogin(context, "finn", "pw", false, listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.TRUE, ok[0]);
		// A successful local login also turns on ClientCore.isSuportLocalAlarmPush.
		assertTrue(ClientCore.isSuportLocalAlarmPush);
	}

	@Test
	public void loginInfoAndSettingsAreKept() throws Exception {
		// The arguments are LAN mode off, user, password and remember on; the login data is then
		// stored in preferences under ConfigXmlname.
		Class_0604_AccountModule.saveLoginInfo(context, false, "gina", "pw", true);
		// The stored value is RSA-encrypted XML; decrypting it exposes the user, password and
		// remember attributes.
		String xml = RSAUtils.localDataDecryptWithRSA(Class_0604_SpUtil.getString(context, Class_0604_CommonData.ConfigXmlname, ""));
		// The XML is passed as the failure message, so a mismatch prints what was actually saved.
		assertTrue(xml, xml.contains("username=\"gina\" password=\"pw\"") && xml.contains("remember=\"true\""));

		// remember off, LAN mode: the flags are kept, no login file is written
		Class_0604_SpUtil.putValue(context, Class_0604_CommonData.ConfigXmlname, "");
		Class_0604_AccountModule.saveLoginInfo(context, true, "gina", "pw", false);
		// The defaults are the opposite of the expected values, so both asserts prove the flags
		// were written.
		assertFalse(Class_0604_SpUtil.getBoolean(context, Class_0604_AccountModule.IS_REMEMBER, true));
		assertTrue(Class_0604_SpUtil.getBoolean(context, Class_0604_AccountModule.IS_LOCAL, false));
		assertEquals("", Class_0604_SpUtil.getString(context, Class_0604_CommonData.ConfigXmlname, ""));

		// alarmBell loads as true when no setting has been saved before.
		Class_0604_AccountModule.loadCommonSetting(context);
		assertTrue(Class_0604_AccountModule.alarmBell);
		Class_0604_AccountModule.alarmBell = false;
		Class_0604_AccountModule.playDefaultAudio = true;
		Class_0604_AccountModule.saveCommonSetting(context);
		// Overwriting the fields in memory after the save means the next load can only restore the
		// values from storage.
		Class_0604_AccountModule.alarmBell = true;
		Class_0604_AccountModule.playDefaultAudio = false;
		Class_0604_AccountModule.loadCommonSetting(context);
		assertFalse(Class_0604_AccountModule.alarmBell);
		assertTrue(Class_0604_AccountModule.playDefaultAudio);
	}

	@Test
	public void phoneAndEmailRules() {
		// With +86 the number needs 11 digits, so a 10-digit one fails; +1 accepts a 7-digit
		// number.
		assertTrue(Class_0604_AccountModule.checkPhone("+86", "13800000001"));
		assertFalse(Class_0604_AccountModule.checkPhone("+86", "1380000000"));
		assertTrue(Class_0604_AccountModule.checkPhone("+1", "5550100"));
		assertTrue(Class_0604_AccountModule.checkEmail("a@b.org"));
		assertFalse(Class_0604_AccountModule.checkEmail("ab.org"));
	}
}
