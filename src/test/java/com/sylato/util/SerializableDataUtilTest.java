/*
 * Covers small utilities: SerializableDataUtil's per-device object files, keyed by UID and, for
 * door-bell logs, also by a type string. It also covers UrlUtils' query building and parsing,
 * DeviceTypeName's lookups from a UID, and ENC_TYPE's reading of a Wi-Fi scan result's
 * capabilities.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;

import com.sylato.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SerializableDataUtilTest {

	@Test
	public void perDeviceObjectsAreSavedAndReadBack() {
		DeviceInfo dev = new DeviceInfo();
		dev.UID = "DEV1";
		DeviceInfo other = new DeviceInfo();
		other.UID = "DEV2";
		ArrayList<String> album = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg"));
		SerializableDataUtil.writeCategoryObject(album, dev);
		assertEquals(album, SerializableDataUtil.readCategoryObject(dev));
		// Objects are kept per UID, so another device reads nothing.
		assertNull(SerializableDataUtil.readCategoryObject(other));
		SerializableDataUtil.writeCollectionAlbumObject(album, dev);
		assertEquals(album, SerializableDataUtil.readCollectionAlbumObject(dev));
		// saved with no device: kept under NOUID and read back the same way
		SerializableDataUtil.writeCollectionAlbumObject("shared", null);
		assertEquals("shared", SerializableDataUtil.readCollectionAlbumObject(null));
		SerializableDataUtil.writeDoorRBellLogObject("log", dev, "call");
		assertEquals("log", SerializableDataUtil.readDoorRBellLogObject(dev, "call"));
		// Door-bell logs are also keyed by type, so the alarm log is empty after only the call log
		// was written.
		assertNull(SerializableDataUtil.readDoorRBellLogObject(dev, "alarm"));
	}

	@Test
	public void queryStringsDeviceNamesAndWifiSecurity() {
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", "a b&c");
		// Values are form-encoded: the space becomes + and & becomes %26, and parseUrl decodes
		// them back.
		assertEquals("http://h/p?uid=a+b%26c", UrlUtils.createGetUrlWithParams("http://h/p", params));
		assertEquals("a b&c", UrlUtils.parseUrl(UrlUtils.createGetUrlWithParams("http://h/p", params)).get("uid"));
		HashMap<String, String> parsed = UrlUtils.parseUrl("http://h/p?a=1&b=2&c");
		// The pair c has no =, so it is not kept, leaving a and b.
		assertEquals(2, parsed.size());
		assertEquals("2", parsed.get("b"));

		// The UIDs differ only in their first part, and that part picks both the type name and the
		// low-power answer.
		assertEquals("Smart door lock", DeviceTypeName.getDeviceModeName("SAS1-000123-ABCDE"));
		assertEquals("Smart door bell", DeviceTypeName.getDeviceModeName("C13-000123-ABCDE"));
		assertEquals("Camera", DeviceTypeName.getDeviceModeName("C31-000123-ABCDE"));
		assertTrue(DeviceTypeName.isLowPowerDevice("C32-000123-ABCDE"));
		assertFalse(DeviceTypeName.isLowPowerDevice("IPC-000123-ABCDE"));

		ScanResult ap = new ScanResult();
		// WPA2 capabilities count as SECURITY_WPA, a bare [ESS] as no security, and an empty
		// string as invalid.
		int[] expected = {ENC_TYPE.SECURITY_WEP, ENC_TYPE.SECURITY_WPA, ENC_TYPE.SECURITY_NONE, ENC_TYPE.WIFICIPHER_INVALID};
		String[] caps = {"[WEP][ESS]", "[WPA2-PSK-CCMP][ESS]", "[ESS]", ""};
		for (int i = 0; i < caps.length; i++) {
			ap.capabilities = caps[i];
			// One ScanResult is reused; the capabilities string serves as the failure message,
			// naming the failing case.
			assertEquals(caps[i], expected[i], ENC_TYPE.getSecurity(ap));
		}
	}
}
