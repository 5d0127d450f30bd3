/*
 * Tests Class_0604_Utils lookups under Robolectric. They cover the bundled area-code list and the
 * country code, name and language number taken from the locale or the SIM country. They also cover
 * the first pinyin initial of a string and the time-zone text. Locales come from @Config
 * qualifiers and the SIM country from the TelephonyManager shadow.
 */
package com.rensatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rensatra.app.utils.Class_0604_Utils;
import com.rensatra.app.utils.arecode.Class_0604_AreaCodeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	@Config(qualifiers = "de-rDE")
	public void areaCodeListAndTheCodeOfThisCountry() {
		Context context = RuntimeEnvironment.getApplication();
		List<Class_0604_AreaCodeModel> list = Class_0604_Utils.readAreaCodeList(context);
		// Under a German locale the list still starts with China, CN and 86.
		assertEquals("China", list.get(0).getName());
		assertEquals("CN", list.get(0).getShortName());
		assertEquals("86", list.get(0).getTel());
		// With no SIM country set in this test, the de-rDE locale is expected to give 49 and
		// Germany, and language number 4.
		assertEquals("49", Class_0604_Utils.getAreaCode(context));
		assertEquals("Germany", Class_0604_Utils.getAreaName(context));
		assertEquals(4, Class_0604_Utils.getLanguage(context));
	}

	@Test
	public void simCountryGivesItsNameAndCodeInEitherCase() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		// France and 33 come from SIM country fr. The same shadow then set to se must give 46, so
		// the country is read on each call rather than kept from the first.
		sim.setSimCountryIso("fr");
		assertEquals("France", Class_0604_Utils.getAreaName(context));
		assertEquals("33", Class_0604_Utils.getAreaCode(context));
		sim.setSimCountryIso("se");
		assertEquals("46", Class_0604_Utils.getAreaCode(context));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void chineseOutsideTheMainlandIsTraditional() {
		// A zh-rTW locale is expected to give language number 3, distinct from the 4 seen under
		// German.
		assertEquals(3, Class_0604_Utils.getLanguage(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void firstPinyinInitial() {
		// A Han first character gives an upper-case initial and a Latin first letter comes back as
		// written, keeping lower case. A digit first, or an empty string, gives #.
		assertEquals("Z", Class_0604_Utils.getFirstPinYin("张三"));
		assertEquals("b", Class_0604_Utils.getFirstPinYin("bob"));
		assertEquals("#", Class_0604_Utils.getFirstPinYin("9 Street"));
		assertEquals("#", Class_0604_Utils.getFirstPinYin(""));
	}

	@Test
	public void timeZoneText() {
		// The default zone is set before the call. Only the suffix and a space past index 0 are
		// checked, so the text before the zone name is left free.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		String text = Class_0604_Utils.getCurrentTimeZone();
		assertTrue(text, text.endsWith(" China Standard Time") && text.indexOf(' ') > 0);
	}
}
