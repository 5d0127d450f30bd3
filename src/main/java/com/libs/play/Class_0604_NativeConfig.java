package com.libs.play;

/** Push notification settings handed to the push set-up (none are read). */
public class Class_0604_NativeConfig {
}
