package com.tutk.IOTC;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the P2P SDK's camera channel manager, whose sessions run in the vendor's native
 * library. Like the NVR one, it keeps the sessions it is asked to start and reaches no device.
 */
public class CPPPPIPCChannelManagement extends CPPPPChannelManagement {
	private static CPPPPIPCChannelManagement instance;
	// the audio each camera was sent since its talk started, by UID
	private final Map<String, ByteArrayOutputStream> talks = new ConcurrentHashMap<String, ByteArrayOutputStream>();

	public static synchronized CPPPPIPCChannelManagement getInstance() {
		if (instance == null) {
			instance = new CPPPPIPCChannelManagement();
		}
		return instance;
	}

	// the device would drop the push token it holds for this phone; no device here
	public void hwdelPushToken(String uid, String token) {
	}

	public int PPPPStartTalk(String uid) {
		talks.put(uid, new ByteArrayOutputStream());
		return 0;
	}

	public int PPPPTalkAudioData(String uid, byte[] data, int len, int codec) {
		ByteArrayOutputStream talk = talks.get(uid);
		if (talk == null) {
			return -1;
		}
		synchronized (talk) {
			talk.write(data, 0, len);
		}
		return 0;
	}

	// what the camera would play: the audio sent in its current talk
	public byte[] getTalkAudio(String uid) {
		ByteArrayOutputStream talk = talks.get(uid);
		if (talk == null) {
			return new byte[0];
		}
		synchronized (talk) {
			return talk.toByteArray();
		}
	}
}
