package com.sylato.bean;

/**
 * Bluetooth music play state of the device.
 */
public class DeviceBlueToothMusicInfo {
}
