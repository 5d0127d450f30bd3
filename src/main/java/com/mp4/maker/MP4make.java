/*
 * Records video and audio frames into temporary files on external storage, then turns them into an
 * MP4 file through TsSdkMakeMP4. initMP4Writer opens one set of temp files that share a
 * millisecond timestamp in their names, plus two timestamp side files when
 * PlayerCore.isNewRecordMode is false. The write methods append frames to that set: video frames
 * may carry a 24-byte header, and the first audio frame of a recording gets a header built from
 * the fields set by initAudioParam. WriteMP4 closes the set and converts it, through queued ffmpeg
 * commands in new record mode or writemp4Ex otherwise. ChangeTootherMP4 closes the set and
 * converts it on a background thread that also opens the next set. frameCount is shared between
 * the video writers and the audio header.
 */
package com.mp4.maker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Core.PlayerCore;
import com.Player.Core.Utils.CommenUtil;
import com.Player.Source.LogOut;
import com.video.h264.TsSdkMakeMP4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MP4make {
    /**
     * The four streams are null until initMP4Writer opens them, and each writer checks for null,
     * so a frame written before that is dropped. WriteMP4 and ChangeTootherMP4 close the streams
     * without clearing these fields.
     */
    FileOutputStream videoStream = null;
    FileOutputStream audioStream = null;
    /**
     * These two streams are opened only when PlayerCore.isNewRecordMode is false, so in new record
     * mode the timestamp writes are skipped.
     */
    FileOutputStream videoTimestampStream = null;
    FileOutputStream audioTimestampStream = null;
    /**
     * The paths stay empty until initMP4Writer runs, and deleteTempFiles skips an empty path.
     */
    String tempVideoPath = "";
    String tempAudioPath = "";
    String tempVideoTsPath = "";
    String tempAudioTsPath = "";
    /**
     * Counts video frame writes that did not throw, including writes made while videoStream is
     * null. The first audio header stores it, and initMP4Writer, WriteMP4 and ChangeTootherMP4
     * reset it to 0.
     */
    int frameCount = 0;
    /**
     * Set by initAudioParam and read only when the audio header is built, where it picks the last
     * three tag bytes.
     */
    int audioFormat = 0;
    int sampleRate = 0;
    int audioChannels = 0;
    /**
     * True means the next audio write puts the header before its data. A successful WriteMP4 and
     * the convert thread set it back to true.
     */
    boolean audioHeaderPending = true;
    Context context;
    /**
     * Carries ChangeTootherMP4's output path into its convert thread, which copies it into a local
     * when it starts.
     */
    String targetMp4Path = "";
    /**
     * Defaults to 15, and every writevideoframeEx or writevideoframeExEx call overwrites it. Its
     * last value goes to the converters and to ffmpeg's -r option.
     */
    int videoFrameRate = 15;
    // the temp files of the recordings handed to ffmpeg, until its queued commands have run
    static final ConcurrentLinkedQueue<String> ffmpegTempFiles = new ConcurrentLinkedQueue<>();

    /**
     * Both the success and the failure callback delete the temp files handed to ffmpeg, so the
     * input files are gone after an ffmpeg run whatever its result.
     */
    TsSdkMakeMP4.OnCmdExecListener cmdExecListener = new TsSdkMakeMP4.OnCmdExecListener() {
        @Override
        public void onSuccess() {
            LogOut.d("ffmpegExecute","onSuccess()");
            // poll removes each path as it is deleted, so the loop ends once the shared queue is
            // empty.
            for (String path; (path = ffmpegTempFiles.poll()) != null; )
                new File(path).delete();
        }
        @Override
        public void onFailure() {
            LogOut.e("ffmpegExecute","onFailure()");
            for (String path; (path = ffmpegTempFiles.poll()) != null; )
                new File(path).delete();
        }
        @Override
        public void onProgress(float progress) {

            // Progress is only logged. Temp file cleanup happens in the two callbacks above.
            LogOut.e("ffmpegExecute","onProgress()="+progress);
        }

    };

    public int getVideoframerate() {
        return videoFrameRate;
    }

    /**
     * The next writevideoframeEx or writevideoframeExEx call replaces this value with its own
     * frame rate argument.
     */
    public void setVideoframerate(int videoframerate) {
        this.videoFrameRate = videoframerate;
    }

    /**
     * Returns false as soon as a stream fails to open, and true only when every stream needed for
     * the current mode is open. Call it before any write. A false result leaves the later streams
     * unopened.
     */
    public boolean initMP4Writer(Context context) {
        this.context = context;

        // One timestamp serves every path, so the files of one recording share the same suffix and
        // can be told apart from other recordings' files.
        final  long timestamp=System.currentTimeMillis();
        tempVideoPath = CommenUtil.getExternalStorageFile(context) + "/tempvideo" + timestamp + ".mp4";
        tempAudioPath = CommenUtil.getExternalStorageFile(context) + "/tempaudio" + timestamp + ".mp4";
        if(!PlayerCore.isNewRecordMode) {
            tempVideoTsPath = CommenUtil.getExternalStorageFile(context) + "/tempvideots" + timestamp + ".dat";
            tempAudioTsPath = CommenUtil.getExternalStorageFile(context) + "/tempaudiots" + timestamp + ".dat";
            try {

                // The true argument opens the file in append mode, so an existing file with that
                // name is extended rather than truncated.
                videoTimestampStream = new FileOutputStream(tempVideoTsPath, true);


            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return false;
            }

            try {
                audioTimestampStream = new FileOutputStream(tempAudioTsPath, true);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        // Reset here so that the frame count in the audio header counts only this recording's
        // video frames.
        frameCount = 0;
        try {
            videoStream = new FileOutputStream(tempVideoPath, true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        try {
            audioStream = new FileOutputStream(tempAudioPath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



    /**
     * Writes the raw frame with no header and flushes after every frame. Every exception is caught
     * and printed, so the declared IOException never reaches the caller, and a frame whose write
     * throws is not counted.
     */
    public void writevideoframe(byte[] buffer) throws IOException {
        try {

            if (videoStream != null) {
                videoStream.write(buffer);
                videoStream.flush();
            }
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with videoType 2, timevalue 1000 and videoframerate 25: the tag is followed by 02 00
     * 00 00, E8 03 00 00, 19 00 00 00 and eight zero bytes, then the frame itself. Exceptions are
     * caught here as in writevideoframe.
     */
    public void writevideoframeEx(byte[] buffer, int timevalue, int videoframerate, int videoType) throws IOException {
        try {
            videoFrameRate=videoframerate;
            if (videoStream != null) {
                byte[] mjpgTag = new byte[4];
                byte[] padding = new byte[8];
                // Only videoType values 2 and 3 get a 24-byte header in front of the frame: a
                // 4-byte tag, three 4-byte little-endian ints, and 8 zero bytes. Other values write
                // the raw frame only.
                if (videoType == 2 || videoType == 3) {
                    mjpgTag[0] = 0x6D;
                    mjpgTag[1] = 0x6A;
                    mjpgTag[2] = 0x70;
                    mjpgTag[3] = 0x67;
                    videoStream.write(mjpgTag);
                    videoStream.write(OWSPUtil.toLittleEndian(videoType));
                    videoStream.write(OWSPUtil.toLittleEndian(timevalue));
                    videoStream.write(OWSPUtil.toLittleEndian(videoframerate));
                    videoStream.write(padding);
                }
                videoStream.write(buffer);
                videoStream.flush();
            }
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same video bytes as the four-argument writevideoframeEx, and also appends
     * timevaluetimestamp as 4 little-endian bytes to the video timestamp file.
     */
    public void writevideoframeEx(byte[] buffer, int timevalue, int videoframerate, int videoType, int timevaluetimestamp) throws IOException {
        try {
            videoFrameRate=videoframerate;
            if (videoStream != null) {
                byte[] mjpgTag = new byte[4];
                byte[] padding = new byte[8];
                if (videoType == 2 || videoType == 3) {
                    mjpgTag[0] = 0x6D;
                    mjpgTag[1] = 0x6A;
                    mjpgTag[2] = 0x70;
                    mjpgTag[3] = 0x67;
                    videoStream.write(mjpgTag);
                    videoStream.write(OWSPUtil.toLittleEndian(videoType));
                    videoStream.write(OWSPUtil.toLittleEndian(timevalue));
                    videoStream.write(OWSPUtil.toLittleEndian(videoframerate));
                    videoStream.write(padding);
                }
                videoStream.write(buffer);
                videoStream.flush();
            }
            // Values of 0 or below are skipped, and in new record mode the stream is null. The
            // side file can therefore hold fewer 4-byte entries than there are frames.
            if (videoTimestampStream != null && timevaluetimestamp > 0) {
                videoTimestampStream.write(OWSPUtil.toLittleEndian(timevaluetimestamp));
                videoTimestampStream.flush();
            }
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same header and frame bytes to videoStream as the four-argument
     * writevideoframeEx, and updates videoFrameRate and frameCount the same way.
     */
    public void writevideoframeExEx(byte[] buffer, int timevalue, int videoframerate, int videoType, int timevaluetimestamp) throws IOException {
        try {
            videoFrameRate=videoframerate;
            if (videoStream != null) {
                byte[] mjpgTag = new byte[4];
                byte[] padding = new byte[8];
                if (videoType == 2 || videoType == 3) {
                    mjpgTag[0] = 0x6D;
                    mjpgTag[1] = 0x6A;
                    mjpgTag[2] = 0x70;
                    mjpgTag[3] = 0x67;
                    videoStream.write(mjpgTag);
                    videoStream.write(OWSPUtil.toLittleEndian(videoType));
                    videoStream.write(OWSPUtil.toLittleEndian(timevalue));
                    videoStream.write(OWSPUtil.toLittleEndian(videoframerate));
                    videoStream.write(padding);
                }
                videoStream.write(buffer);
                videoStream.flush();
            }
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Writes only the first audiolen bytes of buffer. If audiolen exceeds buffer.length, the
     * exception is caught and printed and the frame is dropped, and the header may already have
     * been written by then.
     */
    public void writeaudioframe(byte[] buffer, int audiolen) throws IOException {


        try {
            if (audioStream != null) {

                // The header is built once per recording from the values held at that moment, so
                // initAudioParam has to run before the first audio frame.
                if (audioHeaderPending) {
                    byte[] audioTag = new byte[8];
                    byte[] padding = new byte[12];
                    audioTag[0] = 0x61;
                    audioTag[1] = 0x75;
                    audioTag[2] = 0x64;
                    audioTag[3] = 0x69;
                    audioTag[4] = 0x6F;
                    if (audioFormat == 0x0A)// pcm
                    {
                        audioTag[5] = 0x70;
                        audioTag[6] = 0x63;
                        audioTag[7] = 0x6D;
                    } else if (audioFormat == 0x0B)// g711a
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x31;
                        audioTag[7] = 0x61;
                    } else if (audioFormat == 0x11)// g711u
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x31;
                        audioTag[7] = 0x75;
                    } else if (audioFormat == 0x12)// g726
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x32;
                        audioTag[7] = 0x36;
                    } else if (audioFormat == 0x0E)// aac
                    {
                        audioTag[5] = 0x61;
                        audioTag[6] = 0x61;
                        audioTag[7] = 0x63;
                    } else {
                        audioTag[5] = 0x70;
                        audioTag[6] = 0x63;
                        audioTag[7] = 0x6D;
                    }

                    // The header is 44 bytes: the 8-byte tag, six little-endian ints (0, 0,
                    // sampleRate, 1, audiolen, frameCount) and 12 zero bytes. For example, with
                    // sampleRate 8000, a first frame of 320 bytes and 10 video frames written
                    // before it, the ints are 0, 0, 8000, 1, 320 and 10. Only the first frame's
                    // length is recorded.
                    audioStream.write(audioTag);
                    audioStream.write(OWSPUtil.toLittleEndian(0));
                    audioStream.write(OWSPUtil.toLittleEndian(0));
                    audioStream.write(OWSPUtil.toLittleEndian(sampleRate));
                    audioStream.write(OWSPUtil.toLittleEndian(1));
                    audioStream.write(OWSPUtil.toLittleEndian(audiolen));
                    audioStream.write(OWSPUtil.toLittleEndian(frameCount));

                    audioStream.write(padding);
                    // Cleared after the header so that later frames are written as raw data.
                    audioHeaderPending = false;
                }
                // audiolen is the byte count taken from buffer, starting at offset 0.
                audioStream.write(buffer, 0, audiolen);
                audioStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the same audio bytes as the two-argument writeaudioframe. It also appends timevalue
     * as 4 little-endian bytes to the audio timestamp file when timevalue is above 0 and that
     * stream is open.
     */
    public void writeaudioframe(byte[] buffer, int audiolen, int timevalue) throws IOException {

        try {
            if (audioStream != null) {
                if (audioHeaderPending) {
                    byte[] audioTag = new byte[8];
                    byte[] padding = new byte[12];
                    audioTag[0] = 0x61;
                    audioTag[1] = 0x75;
                    audioTag[2] = 0x64;
                    audioTag[3] = 0x69;
                    audioTag[4] = 0x6F;
                    if (audioFormat == 0x0A)// pcm
                    {
                        audioTag[5] = 0x70;
                        audioTag[6] = 0x63;
                        audioTag[7] = 0x6D;
                    } else if (audioFormat == 0x0B)// g711a
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x31;
                        audioTag[7] = 0x61;
                    } else if (audioFormat == 0x11)// g711u
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x31;
                        audioTag[7] = 0x75;
                    } else if (audioFormat == 0x12)// g726
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x32;
                        audioTag[7] = 0x36;
                    } else if (audioFormat == 0x0E)// AAC
                    {
                        audioTag[5] = 0x61;
                        audioTag[6] = 0x61;
                        audioTag[7] = 0x63;
                    } else {
                        audioTag[5] = 0x70;
                        audioTag[6] = 0x63;
                        audioTag[7] = 0x6D;
                    }

                    audioStream.write(audioTag);
                    audioStream.write(OWSPUtil.toLittleEndian(0));
                    audioStream.write(OWSPUtil.toLittleEndian(0));
                    audioStream.write(OWSPUtil.toLittleEndian(sampleRate));
                    audioStream.write(OWSPUtil.toLittleEndian(1));
                    audioStream.write(OWSPUtil.toLittleEndian(audiolen));
                    audioStream.write(OWSPUtil.toLittleEndian(frameCount));

                    audioStream.write(padding);
                    audioHeaderPending = false;
                }
                audioStream.write(buffer, 0, audiolen);
                audioStream.flush();
            }
            if (audioTimestampStream != null && timevalue > 0) {
                audioTimestampStream.write(OWSPUtil.toLittleEndian(timevalue));
                audioTimestampStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the same header and audio bytes to audioStream as the two-argument writeaudioframe.
     */
    public void writeaudioframeEx(byte[] buffer, int audiolen, int timevalue) throws IOException {

        try {

            if (audioStream != null) {
                if (audioHeaderPending) {
                    byte[] audioTag = new byte[8];
                    byte[] padding = new byte[12];
                    audioTag[0] = 0x61;
                    audioTag[1] = 0x75;
                    audioTag[2] = 0x64;
                    audioTag[3] = 0x69;
                    audioTag[4] = 0x6F;
                    if (audioFormat == 0x0A)// pcm
                    {
                        audioTag[5] = 0x70;
                        audioTag[6] = 0x63;
                        audioTag[7] = 0x6D;
                    } else if (audioFormat == 0x0B)// g711a
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x31;
                        audioTag[7] = 0x61;
                    } else if (audioFormat == 0x11)// g711u
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x31;
                        audioTag[7] = 0x75;
                    } else if (audioFormat == 0x12)// g726
                    {
                        audioTag[5] = 0x37;
                        audioTag[6] = 0x32;
                        audioTag[7] = 0x36;
                    } else if (audioFormat == 0x0E)// aac
                    {
                        audioTag[5] = 0x61;
                        audioTag[6] = 0x61;
                        audioTag[7] = 0x63;
                    } else {
                        audioTag[5] = 0x70;
                        audioTag[6] = 0x63;
                        audioTag[7] = 0x6D;
                    }

                    audioStream.write(audioTag);
                    audioStream.write(OWSPUtil.toLittleEndian(0));
                    audioStream.write(OWSPUtil.toLittleEndian(0));
                    audioStream.write(OWSPUtil.toLittleEndian(sampleRate));
                    audioStream.write(OWSPUtil.toLittleEndian(1));
                    audioStream.write(OWSPUtil.toLittleEndian(audiolen));
                    audioStream.write(OWSPUtil.toLittleEndian(frameCount));

                    audioStream.write(padding);
                    audioHeaderPending = false;
                }
                audioStream.write(buffer, 0, audiolen);
                audioStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This uses whatever paths the fields hold at call time, so it runs before initMP4Writer opens
     * the next recording.
     */
    private void deleteTempFiles() {
        if (!TextUtils.isEmpty(tempVideoPath)) {
            File file = new File(tempVideoPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (!TextUtils.isEmpty(tempAudioPath)) {
            File file = new File(tempAudioPath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (!TextUtils.isEmpty(tempVideoTsPath)) {
            File file = new File(tempVideoTsPath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (!TextUtils.isEmpty(tempAudioTsPath)) {
            File file = new File(tempAudioTsPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Always returns true. The values take effect only when the audio header is next built, that
     * is, while audioHeaderPending is true.
     */
    public boolean initAudioParam(int type, int samplerate, int channels) {
        audioFormat = type;
        sampleRate = samplerate;
        audioChannels = channels;
        return true;
    }

    /**
     * Closes every stream and returns false if the video temp file does not exist. On success the
     * temp set is converted into mp4file and true is returned. Writes made after this call and
     * before a new initMP4Writer go to closed streams and are dropped by their catch blocks.
     */
    public boolean WriteMP4(String mp4file) {

        // The paths are copied into locals, so the command and the queued deletions refer to this
        // recording's files.
        final String videopath = tempVideoPath;
        final String audiopath = tempAudioPath;
        final String mp4path = mp4file;
        try {
            // The streams are closed before conversion so that the converter reads complete files.
            if (audioStream != null)
                audioStream.close();
            if (videoStream != null)
                videoStream.close();
            if (audioTimestampStream != null)
                audioTimestampStream.close();
            if (videoTimestampStream != null)
                videoTimestampStream.close();
            File videofile = new File(videopath);
            // This early return leaves frameCount and audioHeaderPending as they are.
            if (!videofile.exists()) {
                Log.e("WriteMP4", "WriteMP4 but have not exists ,tmpfile is " + videopath + " mp4file is " + mp4path);
                return false;
            }
            if(PlayerCore.isNewRecordMode){
                String cmd[];
                File audiofile = new File(audiopath);
                if (audiofile.exists()) {
                    // An empty audio file is deleted and only the video input is passed, with -r
                    // placed before -i. For example, at 15 fps the command is ffmpeg -r 15 -i
                    // video -c copy out.
                    if(audiofile.length()==0){
                        audiofile.delete();
                        cmd = new String[]{"ffmpeg", "-r",String.valueOf(videoFrameRate),"-i", videopath,"-c","copy", mp4path};
                    }
                    else
                    {
                        // With real audio, both inputs are stream-copied into one MP4 without -r.
                        cmd = new String[]{"ffmpeg", "-i", videopath, "-i", audiopath, "-c","copy", mp4path};
                    }
                } else {
                    // With no audio file, the frame rate is given both before and after the input.
                    cmd = new String[]{"ffmpeg","-r",String.valueOf(videoFrameRate), "-i", videopath,"-r",String.valueOf(videoFrameRate),"-c","copy", mp4path};
                }
                // The listener is set and the paths are queued before the command runs, so the
                // callback finds the files to delete. The audio path is queued even if it was
                // deleted above. File.delete then just returns false.
                TsSdkMakeMP4.setsOnCmdExecListener(cmdExecListener);
                ffmpegTempFiles.add(videopath);
                ffmpegTempFiles.add(audiopath);
                TsSdkMakeMP4.ffmpegExecute(cmd);
            }
            else
            {
                // In legacy mode the conversion is given the two timestamp side files, and all
                // four temp files are deleted right after it returns.
                TsSdkMakeMP4.writemp4Ex(videopath, audiopath, tempVideoTsPath, tempAudioTsPath, mp4path,videoFrameRate);
                deleteTempFiles();
                
            }
            Log.e("WriteMP4", "tmpfile is " + videopath + " mp4file is " + mp4path);
            // Reached only when no exception was thrown. On an exception the method returns false
            // before audioHeaderPending is reset.
            frameCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        audioHeaderPending = true;
        return true;


    }

    /**
     * Returns true once the convert thread has started. The conversion's outcome is not reported
     * to the caller. Like WriteMP4, it closes all four streams first.
     */
    public boolean ChangeTootherMP4(String mp4file) {
        try {
            if (audioStream != null)
                audioStream.close();
            if (videoStream != null)
                videoStream.close();
            if (audioTimestampStream != null)
                audioTimestampStream.close();
            if (videoTimestampStream != null)
                videoTimestampStream.close();
            targetMp4Path = mp4file;
            // Convert the finished temp files in the background while a new set is opened for recording
            Thread convertThread = new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    // The old paths are copied before initMP4Writer replaces the fields with the
                    // new recording's timestamped paths.
                    final String videopath = tempVideoPath;
                    final String audiopath = tempAudioPath;
                    final String videotspath = tempVideoTsPath;
                    final String audiotspath = tempAudioTsPath;
                    final String mp4file = targetMp4Path;
                    // The new set is opened before conversion, so recording can resume while the
                    // old set is converted. The boolean result is ignored.
                    initMP4Writer(context);
                    audioHeaderPending = true;

                    File videofile = new File(videopath);
                    // If the old video file is missing, the thread returns without converting or
                    // deleting the old audio and timestamp files.
                    if (!videofile.exists()) {
                        Log.e("WriteMP4", "but have not exists,tmpfile is " + videopath + " mp4file is " + mp4file);
                        return;
                    }
                    // New record mode passes empty timestamp paths, because no side files are
                    // opened in that mode.
                    if(PlayerCore.isNewRecordMode)
                    {
                        TsSdkMakeMP4.writemp4ExEx(videopath, audiopath, "", "", mp4file, videoFrameRate);
                    }
                    else
                    {
                        TsSdkMakeMP4.writemp4Ex(videopath, audiopath, videotspath, audiotspath, mp4file, videoFrameRate);
                    }
                    Log.e("WriteMP4", "tmpfile is " + videopath + " mp4file is " + mp4file);

                    // the finished set's files; the fields name the new recording's
                    for (String path : new String[] {videopath, audiopath, videotspath, audiotspath})
                        new File(path).delete();
                }


            });

            // The thread runs independently of this call, so several conversions can overlap if
            // this method is called again.
            convertThread.start();
            // Reset on the calling thread. The convert thread's initMP4Writer also resets it when
            // it runs.
            frameCount = 0;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns the number of video frame writes since the last reset by initMP4Writer, WriteMP4 or
     * ChangeTootherMP4.
     */
    public int getMP4FrameSize() {
        return frameCount;
    }

    /**
     * The four path getters return the current set's names. These change whenever initMP4Writer
     * runs, including inside ChangeTootherMP4's thread.
     */
    public String getTempvideoFilePath() {
        return tempVideoPath;
    }

    public String getTempaudioFilePath() {
        return tempAudioPath;
    }

    public String getTempvideotsFilePath() {
        return tempVideoTsPath;
    }

    public String getTempaudiotsFilePath() {
        return tempAudioTsPath;
    }


}
