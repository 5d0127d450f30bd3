package com.sylato.bean;

/**
 * Music the device plays or has played, as the music relay hands it over.
 */
public class DeviceMusicInfo {
}
