/*
 * Feeds compressed frames to a CodecWrapper and either hands the decoded YUV output to a GLView
 * renderer or turns it into an ARGB Bitmap. Both decode paths first call a compare-and-set method
 * that rebuilds the codec only when the type changes or no codec exists. The GL path alternates
 * between two preallocated output buffers, so consecutive frames land in different arrays, and it
 * copies the decoded size into VRConfig. getSPSAndPPS is independent of decoding: it reads an
 * MP4-style file, finds the avcC box and caches its parameter set with a start code. release tears
 * down the codec and drops both buffers.
 */
package com.sylato.vr;

import android.graphics.Bitmap;

import com.ixvovik.android_video_demos.codec.CodecWrapper;
import com.ixvovik.android_video_demos.codec.YUVCallback;
import com.velbevo.listener.CallbackTimeSecListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SurfaceDecoder implements YUVCallback {
	
	private static final String TAG					= "GetAlarmThumbTask";
	GLView glSurfaceView;
	private static final int DEFAULT_BUFFER_SIZE = 100000;
	private static final int MAX_FRAME_LEN = 15;
	private static final int MAX_FRAME_SIZE = 24883200;
	private static final int MAX_DECODE_COUNT = 200;
	private static final int MAX_TIME_SPEND = 10;

	byte[] outbuffer=new byte[MAX_FRAME_SIZE];
	byte[] outbuffer2=new byte[MAX_FRAME_SIZE];
	private int mIntoType = -1;
	private int usingIndex = 0;

	private int mWidth=-1, mHeight=-1;

	private CodecWrapper   mFrameRender;
	private CallbackTimeSecListener mCallbackTimeSecListener;
	public static final String ACTION_RESULT = "ACTION_RESULT";

	public static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
	public static final String EXTRA_RESULT_ID = "EXTRA_RESULT_ID";
	public static final String EXTRA_RESULT_DATA = "EXTRA_RESULT_DATA";


	public final static boolean DANA = false;

	public static final int DECODE_TYPE_H264 = 1;
	public static final int DECODE_TYPE_H265 = 4;
	public static final int DECODE_TYPE_BMP = 5;

	public byte[] ppsBuf;

	
	public void setCallbackTimeSecListener(CallbackTimeSecListener callbackTimeSecListener) {
		this.mCallbackTimeSecListener = callbackTimeSecListener;
	}
	
    public byte[] getSPSAndPPS(String filePath) throws IOException{
		// Once a result is cached, later calls return it whatever filePath is passed.
		if(ppsBuf != null){
			return ppsBuf;
		}
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        int size = (int)(file.length());
        byte[] bytes = new byte[size];
        try {
            fis.read(bytes);
        } finally {
            fis.close();
        }

        byte[] tag = {'a','v', 'c','C'};
        int index = 0; // avcC标记的位置
        // Finds the first ASCII "avcC" in the file. A match always leaves index at 4 or more, so 0
        // unambiguously means not found.
        for(int i = 0; i + 3 < size; i++){
            if(bytes[i] == tag[0] && bytes[i+1] == tag[1] && bytes[i+2] == tag[2] && bytes[i+3] == tag[3]){
                index = i+4; //标记一下，前面的都可以不要了
                break;
            }
        }
        if(index == 0){ // 没有找到
            System.out.println("没有找到avcC，请检查文件格式是否正确");
            return null;
        }

        byte[] tmpSize = new byte[2];
        // In the avcC layout these six bytes are the version, profile, compatibility, level,
        // length-size and SPS-count fields, so the next two bytes hold the first SPS length.
        index += 6; // 跳过前面6个，因为对我们没用
        if(index + 1 >= size){
            return null;
        }
        tmpSize[0] = bytes[index];
        tmpSize[1] = bytes[index+1];
        int spsSize = bytes2Int(tmpSize);
        byte[] spsData = new byte[spsSize];

        index += 2; // 因为拿了size,要跳过2个
        // Only one SPS is stepped over, and the byte after it is taken as the PPS count.
        index += spsSize; // 跳过sps，因为sps之前和之后我们不需要

        index += 1; // PPS前面跳过一个0x01,又用不到：）
        if(index + 1 >= size){
            return null;
        }
        tmpSize[0] = bytes[index];
        tmpSize[1] = bytes[index+1];
        int ppsSize = bytes2Int(tmpSize);
        index += 2;
        // Rejects a PPS length that would run past the end of the file before copying.
        if(ppsSize > size - index){
            return null;
        }
        // Four extra leading bytes leave room for the 00 00 00 01 start code written below; a
        // 4-byte PPS yields an 8-byte buffer.
        byte[] pps = new byte[ppsSize+4];
        System.arraycopy(bytes, index, pps, 4, ppsSize);
        ppsBuf = pps;

        ppsBuf[0] = 0x00;
        ppsBuf[1] = 0x00;
        ppsBuf[2] = 0x00;
        ppsBuf[3] = 0x01;
        return ppsBuf;
    }

    // big-endian 16-bit unsigned length
    private static int bytes2Int(byte[] bytes){
        // For example {0x01, 0x2C} gives 256 + 44 = 300; masking with 0xFF keeps bytes above 0x7F
        // from sign-extending.
        int addr = (bytes[0] & 0xFF) << 8;
        addr |= bytes[1] & 0xFF;
        return addr;
    }

	public SurfaceDecoder(boolean isDana) {
	}

	public SurfaceDecoder() {

	}

	/**
	 * Drops the buffers and codec under the same lock as decoding, then asks for a collection to
	 * reclaim the large arrays.
	 */
	public  synchronized void release()
	{
		this.outbuffer = null;
		this.outbuffer2 = null;
		this.destroyDecoder();
		System.gc();
	}
	
	public synchronized void compareAndSetTypeBitMap(int type) {
		// Recreates the codec on a type change or when none exists, releasing the old one first
		// and registering this object as its YUV callback.
		if (this.mIntoType != type || mFrameRender == null) {
			this.mIntoType = type;
			if (mFrameRender != null) {
				mFrameRender.release();
				mFrameRender = null;
			}
			mFrameRender = new CodecWrapper(mIntoType);
			mFrameRender.setYUVCallback(this);
		}
	}
	public synchronized void compareAndSetType(int type) {
		if (this.mIntoType != type || mFrameRender == null) {
			this.mIntoType = type;
			if (mFrameRender != null) {
				mFrameRender.release();
				mFrameRender = null;
			}
			mFrameRender = new CodecWrapper(mIntoType);
			mFrameRender.setYUVCallback(this);
		}
	}

	public int SoftDecoderPrePare() {
		return 0;
	};

	public int SoftDecoderPrePareForBitmap() {
		return 0;
	};
	
	private  synchronized void destroyDecoder() {
		
		if(mFrameRender!=null)
			{
			  mFrameRender.release();
			  mFrameRender=null;
			  
			}
			
		
		
		this.outbuffer = null;
		this.outbuffer2 = null;
	}

	public void clearData() {
	}
	

	/**
	 * Empty, so decoded frames are read from the buffers passed to decodeOneStream instead.
	 */
	@Override
	public void getVideoDataCallback(byte[] data, int width, int height,
			int yuvType) {

	}
	

	
	/**
	 * Its parity picks the output buffer. When it overflows from Integer.MAX_VALUE (odd) to
	 * Integer.MIN_VALUE (even), the alternation continues unbroken.
	 */
	int decodeCount=0;
	/**
	 * Always returns 1, whatever decodeMycode produced.
	 */
	public synchronized int decode(int type, int id, boolean i,
			byte[] data, GLView glView) {
		decodeMycode(type, id, i, data, glView);
		return 1;
	}


	public synchronized int decodeMycode(int type, int id, boolean i,
			byte[] data, GLView glView) {

		
		glSurfaceView=glView;
		
		compareAndSetType(type);	
		if (mFrameRender == null)
			return 1;
		   decodeCount++;
			int out = 0;

				// alternate between the two output buffers
				if(decodeCount%2==0)
				out = mFrameRender.decodeOneStream(data,outbuffer,data.length,id); 
				else
				out = mFrameRender.decodeOneStream(data,outbuffer2,data.length,id); 
				if (out > 0) {
					mWidth = mFrameRender.get_videoWidth();
					mHeight= mFrameRender.get_videoHeight();
					if(mHeight>0&&mWidth>0&&this.glSurfaceView!=null&&this.glSurfaceView.getRenderer()!=null)
					{
						VRConfig.width=mWidth;
						VRConfig.height=mHeight;
						// decodeCount is unchanged since the decode call, so the same parity
						// selects the buffer that was just filled.
						if(decodeCount%2==0)
						this.glSurfaceView.getRenderer().update(mWidth, mHeight, outbuffer, 0x13);	
						else
						this.glSurfaceView.getRenderer().update(mWidth, mHeight, outbuffer2, 0x13);	
						
						
					}
				}
	
		
		
		return 1;
	}
	
/**
 * Uses a fresh local YUV array and leaves the shared output buffers alone. The bitmap argument is
 * not read, and null is returned when no frame or no valid size results.
 */
public synchronized Bitmap decodebmp(int type, int id, boolean i,byte[] data, Bitmap bitmap) {
		compareAndSetTypeBitMap(type);	
		int[] argb;
		if (mFrameRender == null)
			return null;
			int out = 0;
			byte[] yuvData=new byte[6220800];
			out = mFrameRender.decodeOneStream(data,yuvData,data.length,id); 
			if (out > 0) {
				mWidth = mFrameRender.get_videoWidth();
				mHeight= mFrameRender.get_videoHeight();
				if(mHeight<=0||mWidth<=0)
				return null;
					// One int per pixel; setPixels below uses mWidth as the row stride, so rows
					// are packed with no padding.
					argb=new int[mWidth*mHeight];
					
				VRConfig.getInstance().YUV2BmpARGB(mWidth, mHeight, 0x13 ,yuvData, argb);
				Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		        bmp.setPixels(argb, 0, mWidth, 0, 0, mWidth, mHeight);

		        return bmp;
				
			}
			return null;
	}

}
