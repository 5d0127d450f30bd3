/*
 * Declares static native entry points in two groups split by the divider comments: an MP4 writing
 * group from initMp4Encoder to closeMp4Encoder, and an MP4 reading group that opens, reads
 * samples, seeks and closes. No method takes or returns a handle, so whatever state links an open
 * or init call to later calls is held on the native side.
 */
package com.brivavio.jni;

import android.content.Context;

public class Mp4GPACHelper {


    //=====================================des for mp4 encode===============================================//
    public native static int initMp4Encoder(Context context, String mp4Path, int width, int height, int fps, int Vbitrate);

    public native static int mp4AEncodePCM(byte[] buffer, int pcmDataLen);

    public native static int mp4VEncode(byte[] buf, int timestamp, int isKeyFrame, int nValidLength);

    public native static int mp4AEncode(byte[] outAacBuffer, int nLen, int Timestamp);

    public native static void closeMp4Encoder();



    //====================================descriptions for mp4 demuxer=========================================================//

    public native static int GPACMP4READAACSample(byte[] audioData, int size, long[] timestamp);

    /**
     * The long[] argument is an array so the native code can hand a timestamp back beside the int
     * return value.
     */
    public native static int GPACMP4READH265Sample(byte[] videoData, int size, long[] timestamp);

    public native static int GPACMP4READOpen(Context ctx,String path);

    public native static void GPACMP4READClose();

    public native static int GPACMP4READSeek(long time);

    public native static int GPACMP4READSeekAudio(long timestamp);


}
