package com.Player.Source;

/** Stand-in for the camera SDK's motion-detection alarm settings record; the app only carries it. */
public class TAlarmMotionDetect {
}
