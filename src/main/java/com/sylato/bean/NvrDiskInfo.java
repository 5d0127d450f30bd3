package com.sylato.bean;

/**
 * One disk of an NVR, as listed in its disk info result.
 */
public class NvrDiskInfo {
}
