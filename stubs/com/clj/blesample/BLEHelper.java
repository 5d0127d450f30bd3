package com.clj.blesample;

/**
 * Stand-in for the BLE helper that talks to a camera's Bluetooth set-up service (a device that
 * can't be had here): there are no BLE sends running, so stopping them does nothing.
 */
public class BLEHelper {
	private static BLEHelper instance;

	public static synchronized BLEHelper getInstance() {
		if (instance == null) {
			instance = new BLEHelper();
		}
		return instance;
	}

	public void stopbleGetAPStateSend() {
	}

	public void stopbleGetUIDSend() {
	}
}
