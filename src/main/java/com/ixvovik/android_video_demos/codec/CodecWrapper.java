/*
 * Wraps a native video decoder from the "codec" library: the constructor gets a decoder handle,
 * each decode call passes that handle to native code, and release frees it once and zeroes it,
 * with finalize as a fallback. callbackYUV stores the frame size in VRConfig and hands YUV data to
 * the registered YUVCallback.
 */
package com.ixvovik.android_video_demos.codec;

import android.util.Log;

import com.sylato.util.LogHelper;
import com.sylato.vr.VRConfig;

public class CodecWrapper
{
    static {
        // Runs at class load; if the library cannot be loaded, loadLibrary throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("codec");
    }

    public native void decode_stream(byte[] videoData, int fat, long handle, long time);
    public native long get_codec(int codecType);
    public native int get_videoHeight();
    public native int get_videoWidth();
    public native void release_codec(long handle);
    public native int decode_onestream(byte[] videoData, byte[] yuvData, int dataLength,long handle, int width);

    // YUV回调
    YUVCallback mYUVCallback;
    /**
     * With no callback set, callbackYUV still updates VRConfig but forwards nothing.
     */
    public void setYUVCallback(YUVCallback yuvCallback){
        mYUVCallback = yuvCallback;
    }

    // 构造函数
    public CodecWrapper(int codecType) {
        init(codecType);
    }

    private long mDecoderHandle;

    public void init(int codecType) {
        // Calling init again replaces the handle without releasing the previous one.
        mDecoderHandle = get_codec(codecType);
        LogHelper.d("CodecWrapper  mDecoderHandle:"+mDecoderHandle);
    }

    /**
     * Passes the current handle, which is 0 after release().
     */
    public void decodeStream(byte[] videoData, int fat, long decTimeStamp){
        decode_stream(videoData,fat,mDecoderHandle,decTimeStamp);
    }

    public void release(){
        // Runs once: finalize calls it again after an explicit release.
        if (mDecoderHandle != 0) {
            release_codec(mDecoderHandle);
            mDecoderHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Because release zeroes the handle, this does nothing when release was already
            // called.
            release();
        }finally {
            try {
                super.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the native result; byteLength is passed as the native width argument.
     */
    public int decodeOneStream(byte[] videoData, byte[] yuvData, int dataLength, int byteLength){
        return decode_onestream(videoData,yuvData,dataLength,mDecoderHandle,byteLength);
    }

    /*
     * 解码之后的回调函数
     * */
    public void callback(int p_offset, int p_FrameSize, int p_videoWidth, int p_videoHeight,byte[] p_out){
        Log.d("callback","callback "+p_videoHeight);
    }

    /**
     * VRConfig width and height are static, so they hold the size of the most recent frame from
     * any wrapper.
     */
    public void callbackYUV(int width, int height, int p_FrameSize,int stride, byte[] p_out){
        VRConfig.width = width;
        VRConfig.height = height;
        if(mYUVCallback != null){
            mYUVCallback.getVideoDataCallback(p_out,stride,width,height);
        }
    }



}
