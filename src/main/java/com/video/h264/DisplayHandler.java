/*
 * Turns messages posted to this handler into display steps for an ImageView. A message whose what
 * is 0 clears the view and recycles the bitmap bm, if playerCore.bCleanLastView is set. Any other
 * what is a frame: width and height arrive in arg1 and arg2, and obj may carry a Boolean record
 * flag. For a frame, bm is rebuilt when the size changes, filled from pRGBBuffer and shown, and
 * the listeners hear of the first frame, size changes and recorded frames. bm and pRGBBuffer are
 * each locked on themselves while in use.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;

import java.nio.ByteBuffer;

public class DisplayHandler extends Handler {
    private PlayerCore playerCore;
    private OnFrameChangeListener onFrameChangeListener;
    private ImageView imageView;
    /**
     * Pixel source for each frame; while it is null, a frame message still sizes bm but draws
     * nothing.
     */
    public ByteBuffer pRGBBuffer = null;
    public Bitmap bm;//软解码、硬解码用的bitmap
    /**
     * Set after a failed bitmap allocation and cleared only by a successful one in the bm-is-null
     * branch; outOfMemoryCount counts frame messages seen while it is set.
     */
    boolean outOfMemory = false;
    int outOfMemoryCount = 0;
    /**
     * Size bm was last built for, with the 242-row adjustment applied; the 352x288 start is never
     * compared, because the bm-is-null branch overwrites it first.
     */
    private int cachedWidth = 352;
    private int cachedHeight = 288;
    /**
     * Raw arg1 and arg2 of the last frame, stored before validation and without the 242-row
     * adjustment; DisplayMode 1 sizes its bitmap from these, so a 704x242 frame builds 704x242
     * while cachedHeight becomes 240.
     */
    public int VideoWidth = 352;
    public int VideoHeight = 288;
    /**
     * Cleared by every what-0 message, even one that keeps the picture, so onFirstFrameArrived
     * fires again after each clear.
     */
    private boolean firstFrameNotified = false;

    public DisplayHandler(PlayerCore playerCore, ImageView imageView) {
        this.playerCore = playerCore;
        this.imageView = imageView;
    }

    public void setOnFrameChangeListener(OnFrameChangeListener onFrameChangeListener) {
        this.onFrameChangeListener = onFrameChangeListener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 0 is the clear request; every other value is treated as a frame.
        if (msg.what == 0) {
            firstFrameNotified = false;
            if (playerCore.bCleanLastView == false) {
                return;
            }

            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
            if (imageView != null) {
                imageView.postInvalidate();
            }

            if (bm != null) {
                synchronized (bm) {
                    if (bm.isRecycled() == false) {
                        bm.recycle();
                        bm = null;
                    }
                }
            }

        } else {
            int tmpVideoWidth = msg.arg1;
            int tmpVideoHeight = msg.arg2;
            boolean bIsRecordFrame = false;
            try {
                // A null obj fails unboxing with NullPointerException and a non-Boolean obj throws
                // ClassCastException; both are caught, and the frame counts as not recorded.
                bIsRecordFrame = (Boolean)msg.obj;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            VideoWidth = tmpVideoWidth;
            VideoHeight = tmpVideoHeight;

            boolean bModifyWH = false;
            if (imageView != null) {
                imageView.invalidate();
            }
            // 242行按240行处理
            if (tmpVideoHeight == 242) tmpVideoHeight = 240;

            // Each side must be 1 to 4500 after the adjustment; anything else, such as 0x0, is
            // logged and dropped with bm untouched.
            if (((tmpVideoWidth > 0) && (tmpVideoHeight > 0) && tmpVideoWidth <= 4500 && tmpVideoHeight <= 4500)) {
                //分辨率发生变化时，重新创建位图对象
                try {
                    if (bm != null) {
                        // Example: cached 640x480 and a 1280x720 frame arrives, so bm is recycled
                        // and rebuilt at 1280x720 while the old bitmap's lock is held.
                        if ((tmpVideoWidth != cachedWidth) || (tmpVideoHeight != cachedHeight)) {
                            synchronized (bm) {
                                // The view lets go of the old bitmap, which this frame may not replace.
                                if (imageView != null) {
                                    imageView.setImageBitmap(null);
                                }
                                if (bm.isRecycled() == false)
                                    bm.recycle();
                                bm = null;
                                ReleaseGC();
                                cachedWidth = tmpVideoWidth;
                                cachedHeight = tmpVideoHeight;
                                bModifyWH = true;
                                Log.w("Draw....", "tmpVideoWidth is: " + tmpVideoWidth + " tmpVideoHeight is:" + tmpVideoHeight);
                                // DisplayMode 1 always uses RGB_565 at the raw size; otherwise
                                // FMT_RGB 1 picks RGB_565 at 2 bytes per pixel and any other value
                                // ARGB_8888 at 4, so 640x480 needs 614400 or 1228800 bytes.
                                if (playerCore.DisplayMode == 1) {
                                    bm = Bitmap.
                                            createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
                                } else {
                                    if (playerCore.FMT_RGB == 1)//使用565比较省内存
                                    {
                                        bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
                                    } else {
                                        bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
                                    }
                                }
                            }
                        }
                    } else {
                        // After a first failure the count runs 1 to 9 with each message returning
                        // early, and the tenth retries; since the count resets only on success,
                        // later failures retry on every frame.
                        if (outOfMemory) {
                            outOfMemoryCount++;
                            if (outOfMemoryCount < 10) {
                                Log.e("BmpOutOfMemoryIndex", "BmpOutOfMemoryIndex is " + outOfMemoryCount);
                                return;
                            }
                        }

                        bModifyWH = true;
                        cachedWidth = tmpVideoWidth;
                        cachedHeight = tmpVideoHeight;

                        if (playerCore.DisplayMode == 1) {
                            bm = Bitmap.
                                    createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
                        } else {
                            if (playerCore.FMT_RGB == 1)//使用565比较省内存
                            {
                                bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
                            } else {
                                bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
                            }
                        }

                        outOfMemoryCount = 0;
                        outOfMemory = false;
                    }

                } catch (OutOfMemoryError eom) {
                    // Covers allocation in either branch: bm is dropped, the view cleared and the
                    // player stopped on another thread before this frame is abandoned.
                    bModifyWH = false;

                    Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");
                    try {
                        if (bm != null) {
                            synchronized (bm) {
                                if (bm.isRecycled() == false) {
                                    bm.recycle();
                                    Log.e("bm.recycle()", "bm.recycle()");
                                }
                                bm = null;
                            }
                        }


                        if (imageView != null) {
                            imageView.setImageBitmap(null);
                        }

                        StopPlayerCore();

                        ReleaseGC();
                        outOfMemory = true;
                        return;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        eom.printStackTrace();
                    }
                }
            } else {
                Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
                return;
            }

            if (pRGBBuffer == null)
                return;

            // The copy runs under pRGBBuffer's lock, excluding any writer that locks the same
            // object.
            synchronized (pRGBBuffer) {
                if (pRGBBuffer == null)
                    return;

                // copyPixelsFromBuffer reads from the current position and advances it, so each
                // frame rewinds to byte 0; the buffer must hold at least bm's byte count or the
                // copy throws.
                pRGBBuffer.position(0);
                if (bm != null && pRGBBuffer != null) {
                    bm.copyPixelsFromBuffer(pRGBBuffer);
                }
            }

            if (bm != null) {
                synchronized (bm) {
                    // Once bm is recycled or ThreadisTrue is false, nothing is shown or reported,
                    // though the pixels were already copied.
                    if (bm.isRecycled() == false && playerCore.ThreadisTrue) {
                        if (imageView != null) {
                            imageView.setImageBitmap(bm);
                        }
                        if (onFrameChangeListener != null && firstFrameNotified != true) {
                            onFrameChangeListener.onFirstFrameArrived();
                            firstFrameNotified = true;
                        }
                        // The adjusted size is reported, e.g. 704x240 for a 704x242 frame.
                        if (onFrameChangeListener != null && bModifyWH == true) {
                            onFrameChangeListener.onFrameSizeChanged(tmpVideoWidth, tmpVideoHeight);
                        }
                        // The recorder gets the displayed bitmap itself while bm's lock is held.
                        if (bIsRecordFrame && playerCore.setRecodeVideoListener != null) {
                            playerCore.setRecodeVideoListener.record(true, bm);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a thread that calls System.gc and sleeps 100 ms; the caller never waits, and each
     * call locks only its own Runnable.
     */
    public void ReleaseGC() {
        Thread gcThread = new Thread(new Runnable() {
            synchronized public void run() {
                try {
                    Log.e("ThreadRealeaseGC", "ThreadRealeaseGC run");
                    System.gc();
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gcThread.start();
    }

    /**
     * Runs playerCore.Stop on a new thread so the handler thread is not blocked; exceptions are
     * only printed.
     */
    public void StopPlayerCore() {
        Thread stopThread = new Thread(new Runnable() {
            synchronized public void run() {
                try {
                    Log.e("ThreadStopPlayerCore", "ThreadStopPlayerCore run");
                    playerCore.Stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stopThread.start();
    }
}
