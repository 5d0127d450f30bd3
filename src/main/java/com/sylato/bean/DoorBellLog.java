package com.sylato.bean;

/**
 * One door bell or finger lock log entry, as a relay hands it to the log screen.
 */
public class DoorBellLog {
}
