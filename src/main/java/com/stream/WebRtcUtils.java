/*
 * Declares static native WebRTC calls backed by the TsSdkRtc library, loaded at class
 * initialisation.
 */
package com.stream;

public class WebRtcUtils {
    static {
        System.loadLibrary("TsSdkRtc");
    }
    public static native void webRtcNsInit(int sampleRate);
    public static native int webRtcNsFree();
    public static native short[] webRtcNsProcess(int size, int decLen, short[] pDecBuf);
}
