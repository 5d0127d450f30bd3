/*
 * Wraps a native audio encoder built from the same native libraries as AacDecode. create() runs
 * the native init, then stores the handle returned by AudioEncodeCreate. The encode overloads
 * differ only in whether input and output are byte arrays or array-backed ByteBuffers, and they
 * all end in AudioEncodeInput. release() frees the handle, so the call order is create, then
 * encode, then release.
 */
package com.teldano;

import java.nio.ByteBuffer;

public class AacEncode {
    static {
        System.loadLibrary("TsSdkffmpeg");
        System.loadLibrary("TsSdkMediaDecode");
    }
    private long nativeHandle = -1L;

    // Do not call this constructor. Instead, use AacEncode.create().
    private AacEncode() {
    }
    public static AacEncode create(int nChannelCode, int channel, int sampleSize) {
        AacEncode encoder = new AacEncode();
        encoder.init();
        // Arguments go into native slots with different names: channel fills dwSamplerate and
        // dwBitRate, sampleSize fills channel, nChannelCode fills nChannelCode and frame, and the
        // codec id is fixed at 1.
        encoder.nativeHandle = AudioEncodeCreate(channel, nChannelCode, sampleSize, 1, nChannelCode, channel);
        return encoder;
    }
    public static AacEncode create(int codecID, int channelIn, int channelOut, int sizeIn) {
        AacEncode encoder = new AacEncode();
        encoder.init();
        // channelOut fills dwSamplerate and dwBitRate, sizeIn fills channel, and channelIn fills
        // nChannelCode and frame.
        encoder.nativeHandle = AudioEncodeCreate(channelOut, channelIn, sizeIn, codecID, channelIn, channelOut);
        return encoder;
    }
    public synchronized void release() {
        AudioEncodeRelease(nativeHandle);
    }
    public int encode(ByteBuffer inbuf, int inOffset, ByteBuffer outbuf) {
        // inOffset is passed as the native nDataSize argument, and the output capacity is the full
        // length of the output array.
        return AudioEncodeInput(nativeHandle, inbuf.array(), inOffset, outbuf.array(), outbuf.array().length);
    }
    public int encode(byte[] inbuf, int inOffset, ByteBuffer outbuf) {
        return AudioEncodeInput(nativeHandle, inbuf, inOffset, outbuf.array(), outbuf.array().length);
    }
    public int encode(byte[] inbuf, int inOffset, byte[] outbuf) {
        return AudioEncodeInput(nativeHandle, inbuf, inOffset, outbuf, outbuf.length);
    }
    public synchronized int init() {
        try {
            MediaAudioDecode_Init(1);
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static native long AudioEncodeCreate(int dwSamplerate, int nChannelCode, int channel, int dwCodecID, int frame, int dwBitRate);

    public static native int AudioEncodeInput(long nHandle, byte[] pInData, int nDataSize, byte[] pOutData, int nOutSize);

    public static native int AudioEncodeRelease(long nHandle);

    public static native int MediaAudioDecode_Init(int isDebug);
}
