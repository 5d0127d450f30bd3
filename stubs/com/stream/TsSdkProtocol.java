package com.stream;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the camera SDK's native protocol library (key and QR calls). The RSA keys it keeps
 * are one 1024-bit pair made once per run, serving as both the local and the network key, given
 * as Base64 lines joined by "-1-". It has no vendor QR cipher: a QR text comes back as it is.
 * Its log holds the last lines the SDK's log wrapper (LogOut) handed to it, until they are taken.
 * No camera or relay network can be reached from here: a camera is created from the connection
 * parameters it is given (none without them) and its connect answers -1 (not reached); a relay
 * client is counted by its handle without connecting.
 */
public class TsSdkProtocol {
	private static KeyPair keyPair;
	private static final LinkedBlockingQueue<String> logData = new LinkedBlockingQueue<String>(1000);
	private static long lastHandle;
	private static int relayClients;
	private String cameraParams;

	private static synchronized KeyPair keys() {
		if (keyPair == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				keyPair = generator.generateKeyPair();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return keyPair;
	}

	private static String lines(byte[] key) {
		String text = Base64.getEncoder().encodeToString(key);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i += 64) {
			sb.append(i == 0 ? "" : "-1-").append(text, i, Math.min(text.length(), i + 64));
		}
		return sb.toString();
	}

	public static String GetQrcodeInfo(String qrcode) {
		return qrcode == null || qrcode.isEmpty() ? null : qrcode;
	}

	public String GetLocalDataRsaPublicKey() {
		return lines(keys().getPublic().getEncoded());
	}

	public String GetLocalDataRsaPrivateKey() {
		return lines(keys().getPrivate().getEncoded());
	}

	public String GetNetDataRsaPublicKey() {
		return lines(keys().getPublic().getEncoded());
	}

	/** Keeps a log line; the oldest is dropped when the log is full. */
	public static void AddLogData(String line) {
		while (!logData.offer(line)) {
			logData.poll();
		}
	}

	/** The oldest log line not yet taken, waiting up to waitMs for one; "" when none came. */
	public String CLTGetLogData(int waitMs) {
		try {
			String line = logData.poll(waitMs, TimeUnit.MILLISECONDS);
			return line == null ? "" : line;
		} catch (InterruptedException e) {
			return "";
		}
	}

	public long Create_Camera(String connectParams) {
		if (connectParams == null || connectParams.isEmpty()) {
			return 0;
		}
		cameraParams = connectParams;
		synchronized (TsSdkProtocol.class) {
			return ++lastHandle;
		}
	}

	public long Camera_Connect() {
		return cameraParams == null ? 0 : -1;
	}

	public long RTS_CreateClient(String serverAddr, int serverPort) {
		if (serverAddr == null || serverAddr.isEmpty() || serverPort <= 0) {
			return 0;
		}
		synchronized (TsSdkProtocol.class) {
			relayClients++;
			return ++lastHandle;
		}
	}

	/** Ends the relay clients; how many there were. */
	public int RTS_DestroyClient() {
		synchronized (TsSdkProtocol.class) {
			int count = relayClients;
			relayClients = 0;
			return count;
		}
	}
}
