/*
 * Wraps a native audio decoder: loading the class loads two native libraries, and create() runs
 * the native init and stores the handle that AudioDecodeCreate returns. Decode calls pass that
 * handle together with the buffers' backing arrays, and release() frees it. Callers therefore go
 * through create, then any number of decode calls, then release.
 */
package com.teldano;

import java.nio.ByteBuffer;

public class AacDecode {
    static {
        System.loadLibrary("TsSdkffmpeg");
        System.loadLibrary("TsSdkMediaDecode");
    }
    private long nativeHandle = -1L;

    // Do not call this constructor. Instead, use AacDecode.create().
    private AacDecode() {
    }
    public static AacDecode create(int nChannelCode, int channel) {
        AacDecode decoder = new AacDecode();
        decoder.init();
        // The codec id is fixed at 1, and channel fills both the channel and sampleSize slots of
        // AudioDecodeCreate.
        decoder.nativeHandle = AudioDecodeCreate(1, nChannelCode, channel, 16000, channel);
        return decoder;
    }
    public static AacDecode create(int codecID, int channelIn, int channelOut) {
        AacDecode decoder = new AacDecode();
        decoder.init();
        decoder.nativeHandle = AudioDecodeCreate(codecID, channelIn, channelOut, 16000, channelOut);
        return decoder;
    }
    public synchronized void release() {
        AudioDecodeRelease(nativeHandle);
    }
    public int decode(ByteBuffer inbuf, int inOffset, ByteBuffer outbuf) {
        // Both buffers must be array-backed; inOffset is passed as the native nDataSize argument,
        // and the output capacity is always the whole array length, whatever the buffer's
        // position.
        return AudioDecodeInput(nativeHandle, inbuf.array(), inOffset, outbuf.array(), outbuf.array().length);
    }
    public synchronized int init() {
        try {
            MediaAudioDecode_Init(1);
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static native long AudioDecodeCreate(int dwCodecID, int nChannelCode, int channel, int dwSamplerate, int sampleSize);

    public static native int AudioDecodeInput(long nHandle, byte[] pInData, int nDataSize, byte[] pOutData, int nOutSize);

    public static native int AudioDecodeRelease(long nHandle);

    public static native int MediaAudioDecode_Init(int isDebug);
}
