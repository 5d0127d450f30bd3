package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

/** A video decoder as the player drives it: init, decode a frame, take it out as RGB or YUV, destroy. */
public interface H264DecodeInterface {
	int init();

	int initEx(int type);

	/**
	 * A result whose DecodeLength is 0 carries no picture.
	 */
	VideoFrameInfor DecodeOneFrame(ByteBuffer src, int len, ByteBuffer rgb, int flags);

	int DecodeOneFrameEx(ByteBuffer src, int len);

	VideoFrameInfor Yuv2Rgb(ByteBuffer rgb, int rgbType);

	VideoFrameInfor GetYuv(ByteBuffer yuv);

	int GetPictureWidth();

	int GetPictureHeight();

	void setDecodeNums(int num);

	void openLog(boolean open);

	void destroy();
}
