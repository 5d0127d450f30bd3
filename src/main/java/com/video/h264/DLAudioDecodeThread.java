/*
 * Plays audio frames on its own thread, taking them one at a time from the front of a list
 * supplied by the caller and writing them to a mono 16-bit AudioTrack built from the first handled
 * frame's sample rate. The loop runs while isRunning is true. isPause holds off taking frames, and
 * when onlyFramesDecodeExit is set and the list is empty the listener is told and the loop ends.
 * After the loop ends by flag, break or interrupt, the track is stopped and released and the
 * buffer is dropped.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

import com.Player.Source.FileStartCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 音频解码线程。
 */
public class DLAudioDecodeThread extends Thread {

    /** 解码退出监听。    */
    public interface OnlyFrameDecodeExitListener {
        /** 数据解码播放完毕。   */
        void onFrameLoadFinished();
    }

    /** 是否继续。  */
    public volatile boolean isRunning = true;

    /** 暂停。    */
    public boolean isPause;

    /** 要播放的数据。   */
    private List<FileStartCallback> callbacks;

    /** 音频输出。   */
    private AudioTrack audioTrack;

    /** 音频数据。    */
    private ByteBuffer audioBuffer = ByteBuffer.allocate(256 * 225);

    /** 解码播放退出监听。 */
    private OnlyFrameDecodeExitListener exitListener;

    /** TAG。  */
    private final String TAG = DLVideoDecodeThread.class.getSimpleName();

    /** 音频文件解码播放完毕。  */
    public boolean onlyFramesDecodeExit;

    /**
     * The list reference is kept, not copied, so frames the caller adds later are still played.
     */
    public DLAudioDecodeThread(List<FileStartCallback> callbacks, OnlyFrameDecodeExitListener exitListener) {
        this.callbacks = callbacks;
        this.exitListener = exitListener;
    }

    public void run() {
        //    设置为音频线程优先级。
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        try {
            while (isRunning) {
                // The exit check comes before the pause check, so a paused thread still ends once
                // the list is drained and onlyFramesDecodeExit is set.
                if (onlyFramesDecodeExit && callbacks.isEmpty()) {
                    isRunning = false;
                    if (exitListener != null) {
                        exitListener.onFrameLoadFinished();
                    }
                    break;
                }

                // While paused no frame is removed and the loop repeats at once, without the 10 ms
                // sleep.
                if (isPause) {
                    continue;
                }
                // An interrupt during this sleep throws InterruptedException out of the loop to
                // the outer catch, which leads on to the cleanup below.
                Thread.sleep(10);

                try {
                    // Removing index 0 plays frames in list order; on an empty list remove throws
                    // IndexOutOfBoundsException, which the generic catch swallows, so the loop
                    // just tries again.
                    FileStartCallback frame = callbacks.remove(0);
                    if (frame == null) {
                        continue;
                    }
                    // Only codec ids 1 through 8 are handled; a frame with any other id is removed
                    // and dropped without a log line.
                    if (1 <= frame.iAudioCodecId && frame.iAudioCodecId <= 8) {
                        // The sample-rate field is multiplied by 1000 before use as hertz, so a
                        // value of 8 gives 8000 Hz; an error result is only logged, and that value
                        // is still passed to the AudioTrack constructor below.
                        int iMinBufSize = AudioTrack.getMinBufferSize(frame.iAudioSampleRate * 1000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        if ((iMinBufSize == AudioTrack.ERROR_BAD_VALUE) || (iMinBufSize == AudioTrack.ERROR)) {
                            Log.e("AudioTrack", "AudioTrack error----------------------------->iMinBufSize:" + iMinBufSize);
                        }
                        // The track is made once, from the first handled frame; later frames with
                        // another sample rate are written to the same track at its first rate.
                        if (audioTrack == null) {
                            try {
                                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                        frame.iAudioSampleRate * 1000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT, iMinBufSize, AudioTrack.MODE_STREAM);
                            } catch (OutOfMemoryError e) {
                                Log.e("AudioDecode ", "new AudioTrack OutOfMemoryError.........");
                                e.printStackTrace();
                                // An allocation failure skips this frame, and the next frame tries
                                // again because audioTrack is still null.
                                continue;
                            }
                            audioTrack.play();
                        }
                        int len = 0;
                        ByteBuffer inputBuffer = ByteBuffer.wrap(frame.in_pBuffer.clone(), 0, frame.in_dwBufLen);
                        inputBuffer.position(0);
                        // For ids 1, 2, 4, 6 and 7 len stays 0, so nothing is written and the
                        // failure line below is logged; ids 3, 5 and 8 reach the else branch, and
                        // their bytes go to the track unchanged as 16-bit PCM.
                        if (frame.iAudioCodecId == 0x06) {
                            len = 0;
                        } else if (frame.iAudioCodecId == 0x02) {
                            len = 0;
                        } else if (frame.iAudioCodecId == 0x04) {
                            len = 0;
                        } else if (frame.iAudioCodecId == 0x07) {
                            len = 0;
                        } else if (frame.iAudioCodecId == 0x01) {
                            len= 0;
                        }else {
                            Log.e(TAG, "audio code not accepted: " + frame.iAudioCodecId);
                            len = frame.in_dwBufLen;
                            audioBuffer = ByteBuffer.wrap(frame.in_pBuffer, 0, frame.in_dwBufLen);
                        }

                        if (len > 0) {
                            if (audioBuffer != null) {
                                // Rewinds so that get reads the wrapped frame from its first byte;
                                // len equals the frame length, so a 320-byte frame copies and
                                // writes 320 bytes.
                                audioBuffer.position(0);
                            }

                            byte[] pcmBuff = new byte[len];
                            audioBuffer.get(pcmBuff, 0, len);
                            AudioTrack track = audioTrack;
                            if (null == track) {
                                return;
                            }
                            track.write(pcmBuff, 0, len);
                        } else {
                            if (frame.iAudioCodecId == 0x06 || frame.iAudioCodecId == 0x02)
                            {
                            } else {
                                if (frame.iAudioCodecId != 0x04) {
                                }
                            }
                            Log.e("Audiodecode statu", "Audiodecode fail.........");
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    Log.e("AudioDecode ", "AudioDecode OutOfMemoryError.........");
                } catch (Exception e) {
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stopping a track that never initialised throws IllegalStateException, which is ignored
        // so that release still runs.
        if (null != audioTrack) {
            synchronized (audioTrack) {
                if (null != audioTrack) {
                    try {
                        audioTrack.stop();
                    } catch (IllegalStateException e) {
                    }
                    audioTrack.release();
                    audioTrack = null;
                }
            }
        }

        // Clearing and dropping the reference lets the heap buffer be collected once the thread is
        // done.
        if (null != audioBuffer) {
            ((Buffer) audioBuffer).clear();
            audioBuffer = null;
        }
    }
}
