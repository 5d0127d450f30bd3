/*
 * Decodes video frames on its own thread, taking them from the front of a list supplied by the
 * caller, and shows each decoded picture in an ImageView. Each frame with codec id 1 to 4 goes
 * through a TsSdkVideoDecode made by createDecodeByType and is converted into rgbBuffer, which
 * createRGBBuffer sizes. A what=1 message with the picture size then goes to a Handler on the main
 * looper, which fits the bitmap to that size, copies rgbBuffer into it and sets it on the view.
 * rgbBuffer, bitmap and imageView are shared by the two threads and guarded by synchronizing on
 * the objects themselves. When the loop ends, a what=0 message clears the view and recycles the
 * bitmap, and the decoder and buffer are released.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;
import com.video.VideoFrameInfor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 视频解码线程。
 * 解码后的数据转换为RGB，再绘制到ImageView上面。
 */
public class DLVideoDecodeThread extends Thread {

    /**  解码退出监听。    */
    public interface OnlyFrameDecodeExitListener {
        /**解码完毕。   */
        void onFrameLoadFinished();
    }

    // 是否继续。
    public volatile boolean isRunning = true;

    // 视频数据。
    private List<FileStartCallback> callbacks;

    // 上一次使用的编码类型，用于判断是否切换码流。
    private int lastCodecId = 0;

    // 解码器。
    private TsSdkVideoDecode decoder;

    // 绘制图片。
    private ImageView imageView;

    // 图片数据。
    private Bitmap bitmap;

    // RGB数据。
    private ByteBuffer rgbBuffer;

    // 图片宽度。
    private int pictureWidth = 352;

    // 图片高度 。
    private int pictureHeight = 288;

    // RGB模式。
    private int rgbMode = 4;

    // RGB分配失败。
    private boolean rgbAllocFailed;

    // RGB分配失败后的重试计数。
    private int rgbOomCount;

    // TAG.
    private final String TAG = DLVideoDecodeThread.class.getSimpleName();

    /**
     * Size of the last decoded picture from VideoFrameInfor; set to 0 when a frame yields no info,
     * and sent to the handler as arg1 and arg2.
     */
    private int videoWidth, videoHeight;

    // 解码退出监听。
    private OnlyFrameDecodeExitListener exitListener;

    /**
     * Bound to the main looper because the ImageView may only be touched from the main thread;
     * what=0 tears down display state, and what=1 shows the current contents of rgbBuffer.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Setting imageView to null here means any later what=1 message can no longer display
            // a frame, since the view is only ever set in the constructor.
            if (msg.what == 0) {

                if (null != imageView) {
                    synchronized (imageView) {
                        if (null != imageView) {
                            imageView.setImageBitmap(null);
                            imageView = null;
                        }
                    }
                }

                if (null != bitmap && !bitmap.isRecycled()) {
                    synchronized (bitmap) {
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                }
            } else if (msg.what == 1) {

                int tmpVideoWidth = msg.arg1;
                int tmpVideoHeight = msg.arg2;
                // 高度242按240处理。
                if (tmpVideoHeight == 242) {
                    tmpVideoHeight = 240;
                }

                // Sizes outside 1 to 4500 on either side are only logged; the bitmap is left as it
                // is, and the copy and display below still run against it if one exists.
                if ((tmpVideoWidth <= 0 || tmpVideoHeight <= 0)
                        || (tmpVideoWidth > 4500 || tmpVideoHeight > 4500)) {
                    Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
                } else {

                    try {
                        // A bitmap is made on the first valid size and remade only when width or
                        // height change; ARGB_8888 uses 4 bytes per pixel, so a 352 × 288 bitmap
                        // takes 405,504 bytes from rgbBuffer.
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
                        } else if (tmpVideoWidth != bitmap.getWidth() || tmpVideoHeight != bitmap.getHeight()) {
                            synchronized (bitmap) {
                                // The view lets go of the old bitmap, which this frame may not replace.
                                if (null != imageView) {
                                    imageView.setImageBitmap(null);
                                }
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                bitmap = null;
                                bitmap = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
                            }
                        }

                    } catch (OutOfMemoryError e) {
                        // On allocation failure both the bitmap and the view's image are cleared,
                        // so the copy and display below are skipped for this frame.
                        Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");

                        if (null != bitmap) {
                            synchronized (bitmap) {
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                    Log.e("bm.recycle()", "bm.recycle()");
                                }
                                bitmap = null;
                            }
                        }

                        if (null != imageView) {
                            synchronized (imageView) {
                                if (null != imageView) {
                                    imageView.setImageBitmap(null);
                                }
                            }
                        }

                        e.printStackTrace();
                    }
                }

                // The buffer is rewound because copyPixelsFromBuffer starts at the buffer's
                // position and advances it; the log then shows how many bytes were taken.
                if (null != rgbBuffer) {
                    synchronized (rgbBuffer) {
                        if (null != rgbBuffer) {
                            ((Buffer) rgbBuffer).position(0);
                            if (null != bitmap && !bitmap.isRecycled()) {
                                synchronized (bitmap) {
                                    if (null != bitmap && !bitmap.isRecycled()) {
                                        bitmap.copyPixelsFromBuffer(rgbBuffer);
                                        Log.e(TAG, "copy buffer:" + rgbBuffer.position());
                                    }
                                }
                            }
                        }
                    }

                    // The same bitmap object is reused across frames, and it is set on the view
                    // only if it survived the steps above.
                    if (null != imageView) {
                        synchronized (imageView) {
                            if (null != imageView
                                    && null != bitmap && !bitmap.isRecycled()) {
                                synchronized (bitmap) {
                                    if (null != bitmap && !bitmap.isRecycled()) {
                                        imageView.setImageBitmap(bitmap);
                                        Log.e(TAG, "display image");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    // 是否暂停解码。
    public boolean isPause;

    // 为true时，数据取完即退出解码。
    public boolean onlyFramesDecodeExit;

    /**
     * imageView may be null, in which case frames are still decoded and copied into the bitmap but
     * never displayed.
     */
    public DLVideoDecodeThread(List<FileStartCallback> callbacks, ImageView imageView, OnlyFrameDecodeExitListener exitListener) {
        this.callbacks = callbacks;
        this.imageView = imageView;
        this.exitListener = exitListener;
    }

    // 停止回调方法
    public void shutDownNow() {
        // Clears the view and recycles the bitmap from the calling thread but leaves isRunning as
        // it is, so decoding goes on until the loop is stopped; later frames make a new bitmap
        // that is not shown, since imageView stays null.
        if (null != imageView) {
            synchronized (imageView) {
                if (null != imageView) {
                    imageView.setImageBitmap(null);
                    imageView = null;
                }
            }
        }
        if (null != bitmap && !bitmap.isRecycled()) {
            synchronized (bitmap) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
    }

    /**
     * Each pass checks for exit, then for pause, sleeps 10 ms and handles one frame; an exception
     * inside a frame is swallowed, so a bad frame drops only itself.
     */
    public void run() {
        try {
            while (isRunning) {

                // Checked before the pause flag, so a paused thread still exits once the list is
                // drained with onlyFramesDecodeExit set.
                if (onlyFramesDecodeExit && callbacks.isEmpty()) {
                    isRunning = false;
                    if (exitListener != null) {
                        exitListener.onFrameLoadFinished();
                    }
                    break;
                }

                if (isPause) {
                    continue;
                }
                Thread.sleep(10);

                try {
                    // Removing index 0 keeps list order; an empty list throws inside the try, and
                    // the generic catch moves on to the next pass.
                    FileStartCallback frame = callbacks.remove(0);
                    if (frame == null) {
                        continue;
                    }
                    // Frames with codec ids outside 1 to 4 are removed and dropped.
                    if (1 <= frame.iVideoCodecId && frame.iVideoCodecId <= 4) {
                        // JPEG/JFIF数据头按MJPEG处理。
                        if (frame.in_pBuffer[0] == (byte)0xff && frame.in_pBuffer[1] == (byte)0xd8 && frame.in_pBuffer[2] == (byte)0xff && frame.in_pBuffer[3] == (byte)0xe0
                                && frame.in_pBuffer[6] == (byte)0x4a && frame.in_pBuffer[7] == (byte)0x46 && frame.in_pBuffer[8] == (byte)0x49 && frame.in_pBuffer[9] == (byte)0x46) {
                            // Reached when bytes FF D8 FF E0 (the JPEG start and APP0 markers) are
                            // followed by JFIF at bytes 6 to 9, whatever id the frame came with; a
                            // buffer array shorter than 10 bytes throws in the check, and the
                            // generic catch drops the frame.
                            frame.iVideoCodecId = 3;
                        }
                        // Wraps the frame's own array without copying, with the limit at
                        // in_dwBufLen bytes.
                        ByteBuffer videoFrameBuffer = ByteBuffer.wrap(frame.in_pBuffer, 0, frame.in_dwBufLen);
                        ((Buffer) videoFrameBuffer).position(0);

                        if (null != rgbBuffer) {
                            ((Buffer) rgbBuffer).position(0);
                        }

                        // A change of codec id tears down the decoder so that a new one is made
                        // for the new id; a stream that switches from id 1 to id 3 destroys the
                        // id-1 decoder and creates one initialised with 3.
                        if (null != decoder && frame.iVideoCodecId != lastCodecId) {
                            synchronized (decoder) {
                                if (null != decoder) {
                                    decoder.destroy();
                                }
                                decoder = null;
                                System.gc();
                            }
                        }

                        lastCodecId = frame.iVideoCodecId;
                        if (null == decoder) {
                            decoder = createDecodeByType(lastCodecId);
                            if (null == decoder) {
                                return;
                            }
                        }

                        int decodeLength = 0;
                        VideoFrameInfor infor = null;

                        if ((null != decoder)) {
                            synchronized (decoder) {
                                // A positive return means a picture is ready; only then is the RGB
                                // buffer sized from the decoder's picture size and filled through
                                // Yuv2Rgb with rgbMode.
                                int iLen = decoder.DecodeOneFrameEx(videoFrameBuffer, frame.in_dwBufLen);
                                if (iLen > 0) {
                                    // 按解码后的图像尺寸准备RGB缓冲。
                                    if (!createRGBBuffer(decoder.GetPictureWidth(), decoder.GetPictureHeight())) {
                                        // When createRGBBuffer refuses during its back-off after
                                        // an allocation failure, the frame is dropped and the loop
                                        // moves on.
                                        continue;
                                    }

                                    infor = decoder.Yuv2Rgb(rgbBuffer, rgbMode);
                                } else {
                                    Log.w("DisplayThread", "Decode fail....");
                                }
                            }
                        }

                        if (infor != null) {
                            videoWidth = infor.VideoWidth;
                            videoHeight = infor.VideoHeight;
                            decodeLength = infor.DecodeLength;
                        } else {
                            videoWidth = 0;
                            videoHeight = 0;
                        }

                        // A decodeLength below 1 covers both a failed decode and missing info;
                        // only a positive length posts a what=1 message to show the frame.
                        if (1 > decodeLength) {
                            Log.e("Decode statu", "Decode fail... mFrame.iLen is:" + frame.in_dwBufLen +
                                    ",编码类型：" + frame.iVideoCodecId);

                        } else {
                            // Message.obtain takes a message from the shared pool; arg1 and arg2
                            // carry width and height to the handler.
                            Message message = Message.obtain();
                            message.arg1 = videoWidth;
                            message.arg2 = videoHeight;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Posting what=0 hands the view and bitmap teardown to the main thread, where it runs
        // after any what=1 messages already queued.
        handler.sendEmptyMessage(0);
        // Resets the back-off state of createRGBBuffer along with the buffer it guards.
        rgbOomCount = 0;
        rgbAllocFailed = false;
        if (null != rgbBuffer) {
            synchronized (rgbBuffer) {
                ((Buffer) rgbBuffer).clear();
                rgbBuffer = null;
            }
        }

        if (null != decoder) {
            synchronized (decoder) {
                if (null != decoder) {
                    decoder.destroy();
                    decoder = null;
                }
            }
        }
        Log.d("VideoThreadDecode", "VideoThreadDecode exit");
    }

    /**
     * 创建解码器的地方。
     */
    public static TsSdkVideoDecode createDecodeByType(int codecType) {
        // Maps the frame's codec id to the decoder's init value: 1 → 0, 2 → 1, 3 → 3, 4 → 4; for
        // any other id the decoder is returned without initEx having been called.
        TsSdkVideoDecode decode = new TsSdkVideoDecode();

        if (1 == codecType) {
            decode.initEx(0);
        } else if (4 == codecType) {
            decode.initEx(4);
        } else if (3 == codecType) { //mjpeg
            decode.initEx(3);
        } else if (2 == codecType) {
            decode.initEx(1);
        }
        return decode;
    }

    /**
     * 申请RGB存放地的地方。
     */
    public boolean createRGBBuffer(int pictureWidth,
                                   int pictureHeight) {
        // The first allocation is (width + 10) × height × 4 bytes, so 352 × 288 gives 362 × 288 ×
        // 4 = 417,024 bytes, a little more than the 405,504 that an ARGB_8888 bitmap of that size
        // copies out.
        if (rgbBuffer == null) {
            if (rgbAllocFailed) {
                // After a failed allocation, calls back off: rgbOomCount climbs from 1 to 9 with a
                // false return each time, and the tenth call tries again; the count resets only on
                // success, so after a second failure every later call retries.
                if (++rgbOomCount < 10) {
                    Log.e("RgbOutOfMemoryIndex", "RgbOutOfMemoryIndex is " + rgbOomCount);
                    return false;
                }
            }

            try {
                // Reads the size from the decoder rather than from the parameters; the only caller
                // in this class passes those same decoder values.
                this.pictureWidth = decoder.GetPictureWidth();
                this.pictureHeight = decoder.GetPictureHeight();
                this.rgbBuffer = ByteBuffer.allocate((pictureWidth + 10) * pictureHeight * 4);
            } catch (OutOfMemoryError e) {
                Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
                rgbAllocFailed = true;
                e.printStackTrace();
                return false;
            }

            rgbOomCount = 0;
            rgbAllocFailed = false;
        } else if (this.pictureWidth != pictureWidth || this.pictureHeight != pictureHeight) {
            // A failed grow leaves rgbBuffer null, so the next call takes the first-allocation
            // branch.
            try {
                // Going from 352 × 288 to 704 × 576 allocates 714 × 576 × 4 = 1,645,056 bytes,
                // while going the other way keeps the larger buffer.
                if (this.pictureWidth * this.pictureHeight < pictureWidth * pictureHeight) {
                    synchronized (rgbBuffer) {
                        rgbBuffer = null;
                        System.gc();
                        rgbBuffer = ByteBuffer.allocate((pictureWidth + 10) * pictureHeight * 4);
                    }
                }
            } catch (OutOfMemoryError e) {
                Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
                e.printStackTrace();
            }

            this.pictureWidth = pictureWidth;
            this.pictureHeight = pictureHeight;
        }

        return true;
    }
}
