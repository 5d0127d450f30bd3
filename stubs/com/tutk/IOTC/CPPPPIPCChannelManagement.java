package com.tutk.IOTC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the P2P SDK's camera channel manager, whose sessions run in the vendor's native
 * library. It keeps the sessions it is asked to start, by UID, and reaches no device.
 */
public class CPPPPIPCChannelManagement {
	private static CPPPPIPCChannelManagement instance;
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	public static synchronized CPPPPIPCChannelManagement getInstance() {
		if (instance == null) {
			instance = new CPPPPIPCChannelManagement();
		}
		return instance;
	}

	public int StartPPPP(String name, String uid, String user, String pwd, String server) {
		sessions.put(uid, user);
		return 0;
	}

	public int StopPPPP(String uid) {
		return sessions.remove(uid) != null ? 0 : -1;
	}

	// the device would drop the push token it holds for this phone; no device here
	public void hwdelPushToken(String uid, String token) {
	}
}
