package com.tutk.IOTC;

/**
 * Stand-in for the P2P SDK's count callback (only a parameter type here).
 */
public interface getCountBack {
}
