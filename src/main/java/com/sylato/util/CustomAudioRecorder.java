/*
 * Starts and stops an AMR recording session around an AudioRecord that is only created, checked
 * for its state, stopped and released here; no PCM is read from it in this code. StartRecord
 * creates the queue and the worker under the object lock, and StopRecord clears the running flag,
 * waits for the worker, releases the recorder and drops the queue. The worker and
 * callBackAudioData both read bRecordThreadRunning and audioBuffer without taking that lock. Call
 * setAudioCodec before initRecorder, because initRecorder and releaseRecord start and stop
 * AmrEncoder only when audioCodec is 144.
 */
package com.sylato.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.elneren.echo.CustomBuffer;
import com.elneren.echo.CustomBufferData;
import com.elneren.echo.CustomBufferHead;
import com.tutk.IOTC.Packet;
import com.sylato.MyActivityMix_UbiaApplication;
import com.wise.dedian.R;

import io.kvh.media.amr.AmrEncoder;

import java.util.Arrays;

/**
 * Turns PCM frames queued through callBackAudioData into AMR frames on a worker thread and hands
 * them to AudioRecordResult in batches of ten. Call initRecorder before StartRecord, since
 * StartRecord reads audioRecord without a null check.
 */
public class CustomAudioRecorder
{

    private AudioRecordResult audioResult = null;
    private Thread recordThread = null; //录制音频的线程
    /**
     * StartRecord and StopRecord set and clear this under the object lock, but the worker loop and
     * callBackAudioData read it without the lock.
     */
    private boolean bRecordThreadRunning = false;
    private int minBufferSize = 0;
    private AudioRecord audioRecord = null;
    private long mDecoderState;
    private int audioCodec = 144;   // 音频编码    143是G726     144是AMR
    private boolean bInitG726Enc = false;
    /**
     * Exists only between StartRecord and StopRecord and is null the rest of the time.
     */
    CustomBuffer audioBuffer = null;
    /**
     * Milliseconds StopRecord waits for the worker before it releases the recorder anyway.
     */
    private final int breakJoinTime = 2500;


    public interface AudioRecordResult
    {

        /**
         * Receives each finished batch: the first size bytes of pData hold the encoded frames, and
         * codec is the audioCodec value that produced them.
         */
        void AudioRecordData(byte[] pData, int size, int codec);

    }

    public int getAudioCodec()
    {
        return this.audioCodec;
    }

    public void setAudioCodec(int code)
    {
        LogHelper.v("main", "CustomAudioRecorder setAudioCodec =" + code);
        this.audioCodec = code;
    }

    public CustomAudioRecorder(AudioRecordResult result)
    {
        this.audioResult = result;
    }

    class RecordThread implements Runnable
    {

        @Override
        public void run()
        {
            try
            {
                // At 16 bits a sample, 160 samples come from a 320-byte queue entry.
                final int POLY_BYTES = 160; // 每次编码的采样数
                int nReadSize = 0;
                short shortReadData[] = new short[POLY_BYTES];
                final int ENCODE_BUFFER_SIZE = 320; // 编码的缓存
                byte encodeBuffer[] = new byte[ENCODE_BUFFER_SIZE];

                byte buffer[] = new byte[512];
                Arrays.fill(encodeBuffer, (byte) 0);
                Arrays.fill(buffer, (byte) 0);
                Arrays.fill(shortReadData, (short) 0);


                while (bRecordThreadRunning)
                {
                    // i counts the frames in the current batch. It advances after each pass that
                    // does not hit an empty queue, including passes where audioCodec is not 144
                    // and nothing is encoded.
                    int i = 0;
                    // 没有数据时不计入次数，继续等待
                    while (i < 10)
                    {

                        if (audioCodec == 144)    // 设备端AMR格式
                        {
                            {
                                // A null result means the queue is empty. The worker polls every 5
                                // ms and checks the running flag each time, so StopRecord's join
                                // does not have to wait out a full batch.
                                CustomBufferData customBufferData = audioBuffer.RemoveData();
                                if (customBufferData == null)
                                {
                                    Thread.sleep(5);
                                    if (!bRecordThreadRunning)
                                    {
                                        break;
                                    }
                                    Log.i("IOTCamera", "G726   data==null Thread.currentThread(): " + Thread.currentThread() + "  AudioBuffer.count=" + audioBuffer.getDataSize() + "   bRecordThreadRuning=" + bRecordThreadRunning + " this=" + CustomAudioRecorder.this);
                                    continue;
                                }
                                nReadSize = customBufferData.data.length;
                                for (int j = 0; j < nReadSize; j += 2)
                                {

                                    // Bytes j and j+1 form one little-endian sample at index j/2,
                                    // so a 320-byte entry fills samples 0 to 159.
                                    shortReadData[j / 2] = Packet.byteArrayToShort_Little(customBufferData.data, j);

                                }

                            }
                            // 这里是一坨一坨编码的

                            if (audioResult != null)
                            {
                                if (nReadSize > 0)
                                {
                                    int mode = AmrEncoder.Mode.MR122.ordinal();

                                    // Each encoded frame is taken as 32 bytes, so frame i lands at
                                    // offset 32*i. The fourth frame (i = 3) fills bytes 96 to 127,
                                    // and ten frames fill the 320 bytes that are handed on.
                                    int nOutLen = 32;

                                    AmrEncoder.encode(mode, shortReadData, encodeBuffer);

                                    // 每帧编码结果依次拼接到输出缓存中
                                    System.arraycopy(encodeBuffer, 0, buffer, nOutLen * i, nOutLen);
                                }
                            }
                        }

                        i++;
                        Thread.sleep(15);

                    }

                    if (audioCodec == 144)
                    {
                        // The same buffer array is passed on every batch and the next batch writes
                        // over it. When audioCodec is not 144, no batch is delivered.
                        audioResult.AudioRecordData(buffer, 10 * 32,144);
                    }

                    Thread.sleep( 5);

                }
            }

            catch (Exception e)
            {
                // Any exception ends the worker here, such as an interrupt during a sleep or
                // StopRecord setting the queue to null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Both state getters read audioRecord directly, so initRecorder must have run and
     * releaseRecord must not yet have cleared it.
     */
    public int getState()
    {
        return audioRecord.getState();
    }

    public int getRecordState()
    {
        return audioRecord.getRecordingState();
    }

    public void StartRecord()
    {
        synchronized (this)
        {
            LogHelper.d("tag", "startRecord");
            if (bRecordThreadRunning)
            {
                LogHelper.d("tag", "is startRecord");
                return;
            }
            LogHelper.d("tag", "begin startRecord");

            // If the AudioRecord could not be set up, a long toast is shown and no worker starts.
            // The flag stays false, so a later call can try again.
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
            {
                Toast.makeText(MyActivityMix_UbiaApplication.getInstance().getApplicationContext(), MyActivityMix_UbiaApplication.getInstance().getApplicationContext().getString(R.string.MyCameraStringMix_YinPinChuShiHuaShiB), Toast.LENGTH_LONG).show();
                recordThread = null;
                return;
            }

            bRecordThreadRunning = true;
            recordThread = new Thread(new RecordThread());
            // A fresh queue for each session; callBackAudioData drops data while audioBuffer is
            // null.
            audioBuffer = new CustomBuffer();

            recordThread.start();
        }
    }

    public void StopRecord()
    {
        synchronized (this)
        {
            if (!bRecordThreadRunning)
            {
                return;
            }

            // Clearing the flag before the join lets the worker's loops see it and return within
            // the wait.
            bRecordThreadRunning = false;
            try
            {
                // releaseRecord runs after join returns, even when the wait timed out.
                recordThread.join(breakJoinTime);
                releaseRecord();


                LogHelper.d("tag", "stopRecord()");
            }
            catch (Exception e)
            {
            }
            // This runs even if join timed out, so the worker can still find audioBuffer null and
            // end through the catch block.
            audioBuffer.ClearAll();
            audioBuffer = null;
            recordThread = null;
        }
    }

    public void releaseRecord()
    {
        LogHelper.d("tag", "releaseRecord");
        // Once audioRecord is null this does nothing, so a second call does not reach
        // AmrEncoder.exit again.
        if (audioRecord != null)
        {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            bInitG726Enc = false;
            // 关闭AMR编码器
            if (audioCodec == 144)
            {
                AmrEncoder.exit();
            }
        }
    }

    public boolean initRecorder()
    {
        // 通话录音初始化
        minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);  //计算最小缓冲区

        // Records 8000 Hz mono 16-bit PCM and uses the value from getMinBufferSize as the buffer
        // size.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);//创建AudioRecorder对象
        bInitG726Enc = true;
        if (144 == audioCodec)    // 设备端AMR格式
        {
            int bitrate = 0;
            AmrEncoder.init(bitrate);
        }
        Log.i("IOTCamera", "G726 encoder init nMinBufSize:" + minBufferSize);

        // A constructor never yields null, so this is true unless an exception was thrown. A
        // failed setup is caught later by the STATE_UNINITIALIZED check in StartRecord.
        return (audioRecord != null);
    }

    public void callBackAudioData(byte[] audioData, int nLen)
    {

        LogHelper.d("tag", "customAudioRecorder AudioData: len :+ " + nLen + "     bRecordThreadRuning=" + bRecordThreadRunning + " this= " + " AudioBuffer:" + audioBuffer + "   bRecordThreadRuning:" + bRecordThreadRunning);
        {

            // Data that arrives outside a session is dropped. nLen goes only into the head, and
            // the worker sizes each entry from data.length instead.
            if (audioBuffer != null && bRecordThreadRunning)
            {
                CustomBufferHead head = new CustomBufferHead();
                CustomBufferData customBufferData = new CustomBufferData();
                head.length = nLen;
                head.startcode = 0x00FF00FF;
                customBufferData.head = head;
                customBufferData.data = audioData;
                audioBuffer.addData(customBufferData);
            }
        }
    }

    public void clearAllBuffer()
    {
        // Empties the queue without stopping the worker, which keeps polling afterwards.
        if (audioBuffer != null)
        {
            audioBuffer.ClearAll();
        }
    }
}
