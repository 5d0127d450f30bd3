package com.tutk.IOTC;

/**
 * Stand-in for the P2P SDK's video frame holder (only a parameter type here).
 */
public class AVFrame {
}
