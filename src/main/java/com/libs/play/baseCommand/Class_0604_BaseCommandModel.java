package com.libs.play.baseCommand;

import java.io.Serializable;

/** Base of the device's custom-command JSON models (requests and replies). */
public class Class_0604_BaseCommandModel implements Serializable {
}
