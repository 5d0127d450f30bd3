package com.tutk.IOTC;

/**
 * Stand-in for the P2P SDK's IOCtrl structures; holds only the ones the app uses.
 */
public class AVIOCTRLDEFs {

	// one access point of a device's Wi-Fi scan
	public static class SWifiAp {
	}
}
