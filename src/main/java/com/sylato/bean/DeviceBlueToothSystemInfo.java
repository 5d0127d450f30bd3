package com.sylato.bean;

/**
 * Bluetooth play system state of the device.
 */
public class DeviceBlueToothSystemInfo {
}
