/*
 * Checks the callback relays. Each one is a singleton with a listener setter, and for every
 * listener method it must have a public method with the same name and parameters. That method must
 * forward the call once with the same arguments, and must do nothing when no listener is set. A
 * recording proxy acts as the listener. A second test feeds Wi-Fi access points to
 * WifiApCallbackManager and checks which lists it delivers.
 */
package com.sylato.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.push.*;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.sylato.bean.tempUser;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.tutk.IOTC.AVIOCTRLDEFs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelayTest {

	/**
	 * Each class needs a static getInstance and a method named setCallback or setmCallback.
	 */
	static final Class<?>[] RELAYS = { DoorBellLogCallBack.class, FingerLockUserManagerCallback.class,
			FlashMusicCallbackImp.class, ForceRecordCallbackImp.class, HumanDetectionCallback.class,
			JsonCmdResultCallbackImp.class, KannSkyDoorBellWorkModeCallback.class, KeeperplusDoorBellScenesCallback.class,
			LedSemaphoreCallback.class, LiveAboutCallback.class, LoginDeviceCallback_Manager.class,
			LoginDevicePushNameCallback.class, LowPowerProtectionCallback.class, NetworkTraffic_Manager.class,
			NightWhiteLightCallback.class, NvrSetting_Manager.class, NvrUser_Manager.class, Nvr_Manager.class,
			OssCallbackManager.class, PTZargsCallback.class, PirSensitivetyLevelCallback.class,
			PirSensitivitySettingCallback.class, PlayBackResult_Manager.class, PrivacyModeCallback.class,
			PtzTrackCallback.class, PushMatchCode_Manager.class, Push_ErrorMessageCallback_Manager.class,
			Push_UserInfoChangeCallback_Manager.class, PushCallback_Manager.class, RegistFingerLockUserIDCallback.class,
			SDCardInfoCallBck_Manager.class, Session_Manager.class, SettingInfomationCallback.class,
			SynPhoneTimeCallback.class, TemperatureCompensationCallback.class, WIFI4GModeCallbackImp.class,
			WhiteLightInfoCallbackManager.class, XiMaLaYaMusicCallback.class, GetHaichLogCallback_Manager.class,
			GetLoginLogCallback_Manager.class, GetProtectStateCallback_Manager.class,
			GetPushNoteStateCallback_Manager.class, PushWifiStateCallback_Manager.class,
			SoundTriggerCallback_Manager.class, TempertureStateCallback_Manager.class, UserInfoCallbackManager.class };

	// a value of the given type, distinct per position
	static Object arg(Class<?> t, int i) throws Exception {
		// Distinct values per position make a swapped or dropped argument show up in the recorded
		// text.
		if (t == int.class) return 100 + i;
		if (t == boolean.class) return i % 2 == 0;
		if (t == String.class) return "uid" + i;
		if (t == byte[].class) return new byte[] { (byte) i };
		if (t == tempUser.class) return new tempUser("guest" + i);
		// Other arrays get one element holding the component type's default value.
		if (t.isArray()) return Array.newInstance(t.getComponentType(), 1);
		try {
			// Any other type needs a no-argument constructor; without one the argument is null.
			return t.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	@Test
	public void eachRelayForwardsToItsListenerAndDropsWithoutOne() throws Exception {
		for (Class<?> relayClass : RELAYS) {
			Object relay = relayClass.getMethod("getInstance").invoke(null);
			Method setter = null;
			for (Method m : relayClass.getMethods()) {
				// If both setter names exist, the last one seen wins.
				if (m.getName().matches("setm?Callback")) setter = m;
			}
			Class<?> listenerType = setter.getParameterTypes()[0];
			List<Object> heard = new ArrayList<>();
			Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType },
					(p, m, a) -> heard.add(m.getName() + Arrays.deepToString(a)));
			for (Method m : listenerType.getMethods()) {
				Object[] args = new Object[m.getParameterCount()];
				for (int i = 0; i < args.length; i++) args[i] = arg(m.getParameterTypes()[i], i);
				// getMethod throws if the relay lacks a public method with this exact signature.
				Method forward = relayClass.getMethod(m.getName(), m.getParameterTypes());
				// The listener is set again before each method, because the previous round ended
				// with it cleared.
				setter.invoke(relay, listener);
				heard.clear();
				forward.invoke(relay, args);
				assertEquals(relayClass.getSimpleName(), Arrays.asList(m.getName() + Arrays.deepToString(args.length == 0 ? null : args)), heard);
				setter.invoke(relay, (Object) null);
				forward.invoke(relay, args);
				// With the listener cleared, the forward must not throw and must record nothing,
				// which leaves the one earlier entry.
				assertTrue(heard.size() == 1);
			}
		}
	}

	@Test
	public void wifiApListIsCollectedAndDeliveredOnTheLastEntry() {
		List<List<AVIOCTRLDEFs.SWifiAp>> lists = new ArrayList<>();
		WifiApCallbackManager manager = WifiApCallbackManager.getInstance();
		// Stores a copy, so later changes to the manager's list leave each recorded list as it was
		// delivered.
		manager.setmCallback(list -> lists.add(new ArrayList<>(list)));
		// The manager is a singleton, so anything gathered by earlier calls is cleared first.
		manager.clearWifiList();
		AVIOCTRLDEFs.SWifiAp a = new AVIOCTRLDEFs.SWifiAp(), b = new AVIOCTRLDEFs.SWifiAp(), c = new AVIOCTRLDEFs.SWifiAp();
		manager.getSWifiApCallback(a, 0, 2, false);
		// The call flagged true delivers the two gathered entries.
		manager.getSWifiApCallback(b, 1, 2, true);
		// a fresh scan (total 0) drops what was gathered before
		manager.getSWifiApCallback(c, 3, 0, false);
		// A null entry flagged true adds nothing but delivers what the fresh scan gathered, which
		// is only c.
		manager.getSWifiApCallback(null, 1, 1, true);
		// The single-argument form with null delivers an empty list.
		manager.getSWifiApCallback(null);
		assertEquals(Arrays.asList(Arrays.asList(a, b), Arrays.asList(c), Arrays.asList()), lists);
		manager.setmCallback(null);
		// With no callback set, a final entry must be dropped without an exception.
		manager.getSWifiApCallback(a, 1, 1, true);
	}
}
