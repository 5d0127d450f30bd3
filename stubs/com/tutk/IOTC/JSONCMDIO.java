package com.tutk.IOTC;

/**
 * Stand-in for the P2P SDK's JSON command result holder (only a parameter type here).
 */
public class JSONCMDIO {
}
