/*
 * Drives BridgeService's callback entries directly, reaching the private native ones through
 * reflection, with each static listener slot filled by a recording proxy. The test checks which
 * listener each event reaches, with which arguments and in what order. All proxies append to one
 * shared list, so the single assertion also fixes the order of delivery across listener kinds. The
 * static slots outlive the test, so they are emptied again at its end.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeServiceTest {

	/**
	 * Filled by every proxy in call order; Arrays.deepToString prints byte arrays as their
	 * contents, such as [9].
	 */
	final List<String> heard = new ArrayList<>();

	// a listener of the given kind that notes each call as "Kind.method[args]"
	<T> T listener(Class<T> kind) {
		return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] { kind },
				(p, m, a) -> heard.add(kind.getSimpleName() + "." + m.getName() + Arrays.deepToString(a))));
	}

	// the native library calls these private entries by name
	static void callNative(BridgeService s, String name, Object... args) throws Exception {
		// Every declared method with this name is invoked with the same arguments, not just the
		// first one found.
		for (Method m : BridgeService.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(s, args);
			}
		}
	}

	@Test
	public void eachDeviceEventReachesTheListenerOfItsKind() throws Exception {
		BridgeService service = Robolectric.setupService(BridgeService.class);
		assertSame(service, ((BridgeService.ControllerBinder) service.onBind(new Intent())).getBridgeService());
		BridgeService.setAddCameraInterface(listener(BridgeService.AddCameraInterface.class));
		BridgeService.setIpcamClientInterface(listener(BridgeService.IpcamClientInterface.class));
		BridgeService.setIpPlayInterface(listener(BridgeService.IPPlayInterface.class));
		BridgeService.setDateTimeInterface(listener(BridgeService.DateTimeInterface.class));
		BridgeService.setCallBack_GSetSystemParmCallbackResult(listener(BridgeService.CallBack_GSetSystemParmCallbackResult.class));

		// A result with an empty UID reaches no listener; only the UID1 result appears in the
		// expected list.
		service.SearchResult(1, "mac", "cam", "", "10.0.0.2", 80);
		service.SearchResult(1, "mac", "cam", "UID1", "10.0.0.2", 80);
		// One message notify reaches two listeners, the play listener before the client listener.
		callNative(service, "PPPPMsgNotify", "UID1", 0, 2);
		// The listener gets six of the seven values; the trailing 77 is not passed on.
		callNative(service, "VideoData", "UID1", new byte[] { 9 }, 1, 1, 640, 480, 77);
		callNative(service, "PPPPSnapshotNotify", "UID1", new byte[] { 5 }, 1);
		service.CallBack_DatetimeParams("UID1", 2024, 5, 6, "10:00");
		service.CallBack_SetMICParamCallback("UID1", 0, 3);
		// With the add-camera slot emptied, the UID2 result must be dropped without an exception
		// and without a record.
		BridgeService.setAddCameraInterface(null);
		service.SearchResult(1, "mac", "cam", "UID2", "10.0.0.3", 80);

		assertEquals(Arrays.asList(
				"AddCameraInterface.callBackSearchResultData[1, mac, cam, UID1, 10.0.0.2, 80]",
				"IPPlayInterface.callBackMessageNotify[UID1, 0, 2]",
				"IpcamClientInterface.BSMsgNotifyData[UID1, 0, 2]",
				"IPPlayInterface.callBaceVideoData[UID1, [9], 1, 1, 640, 480]",
				"IpcamClientInterface.BSSnapshotNotify[UID1, [5], 1]",
				"DateTimeInterface.callBackDatetimeParams[UID1, 2024, 5, 6, 10:00]",
				"CallBack_GSetSystemParmCallbackResult.CallBack_SetMICParamCallback[UID1, 0, 3]"), heard);
		BridgeService.setIpcamClientInterface(null);
		BridgeService.setIpPlayInterface(null);
		BridgeService.setDateTimeInterface(null);
		BridgeService.setCallBack_GSetSystemParmCallbackResult(null);
	}
}
