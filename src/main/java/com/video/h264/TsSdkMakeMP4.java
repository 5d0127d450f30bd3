/*
 * Loads native libraries and exposes native calls that take input paths, an output path and a
 * frame rate, plus a serial runner for ffmpeg-style argument lists. ffmpegExecute(String[]) queues
 * a command and starts it only when nothing else is queued. ffmpeg_callback must be called once
 * per finished command: it removes that command and starts the next, or, when the queue drains,
 * tells the single static listener whether every command in the run succeeded. Both methods share
 * cmdQueue, currentCmd and chainFailed under a lock on TAG.
 */
package com.video.h264;

import com.Player.Source.LogOut;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TsSdkMakeMP4 {
    private static final String TAG = "TsSdkMakeMP4";

    /**
     * The head is the command now running; it stays queued until its callback arrives.
     */
    private static ConcurrentLinkedQueue<String[]> cmdQueue = new ConcurrentLinkedQueue<>();

    private static OnCmdExecListener cmdExecListener;

    public static void setsOnCmdExecListener(OnCmdExecListener listener) {
        cmdExecListener = listener;
    }

    public static boolean isloadh264 = false;

    static {
        // The field initializer has already run, so this check always passes; the flag becomes
        // true even if loading fails, which only shows as UnsatisfiedLinkError on the first native
        // call.
        if (!isloadh264) {
            try {
                System.loadLibrary("TsSdkffmpeg");
                System.loadLibrary("TsSdkMakeMP4");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            isloadh264 = true;
        }
    }

    public static final native int writemp4(String pszH264path, String pszWavpath, String pszMp4path, int videoframerate);

    public static final native int writemp4Ex(String h264_filename, String pszOsdtxt, String pDemxUID, String wav_filename, String pDemxAudioPlayFilename, int videoFrameRate);

    public static final native int writemp4ExEx(String h264_filename, String pszOsdtxt, String pDemxUID,
                                                String wav_filename,
                                                String pDemxAudioPlayFilename, int videoFrameRate);

    public static native void ffmpegExecuteLog(int level);

    public static native int ffmpegExecute(int argc, String[] argv);

    public static  void ffmpegExecute(String []argv){
        if(argv == null){
            return;
        }
        synchronized (TAG) {
            cmdQueue.offer(argv);
            // Example: with A running the queue is [A]; offering B makes it [A, B], size 2, so B
            // waits for A's callback. argv must be non-empty, since its last element is logged.
            if (cmdQueue.size() == 1) {
                currentCmd = argv;
                ffmpegExecute(argv.length, argv);
            }
            LogOut.d(TAG,"ffmpegExecute queues.size="+cmdQueue.size()+",out="+argv[argv.length - 1]);
        }
    }
    
    private static String[] currentCmd;
    // whether a command of the running chain failed
    private static boolean chainFailed;
    public static void ffmpeg_callback(int ret) {
        String []next ;
        synchronized (TAG){
            LogOut.d(TAG," ffmpeg_callback queues size="+cmdQueue.size()+",ffmpeg_callback:"+ret);
            chainFailed = chainFailed || ret != 0;
            // Example: with [A, B] and A finished, poll returns A, which matches currentCmd, so B
            // is peeked, started and left at the head.
            next = cmdQueue.poll();
            // currentCmd is compared by reference, so a match means the finished command was
            // removed; the next one stays queued while it runs.
            if(currentCmd != null && currentCmd.equals(next)) {
                next = cmdQueue.peek();
            }

            //更新目前命令
            currentCmd = next;

            // Listeners hear once, at the end of a chain: a failure of any of its commands is
            // a failure.
            if(next == null){
                if (cmdExecListener != null) {
                    if(!chainFailed)
                        cmdExecListener.onSuccess();
                    else
                        cmdExecListener.onFailure();
                }
                // Reset so the next run of commands starts with no failure recorded.
                chainFailed = false;
            } else {
                LogOut.d("Streamtomp4", "ffmpeg_callback out=" + next[next.length - 1]);
                ffmpegExecute(next.length, next);
            }
        }
    }

    /**
     * Forwarded without the TAG lock, on whichever thread reports progress.
     */
    public static void ffmpeg_progress(float fProgress) {
        if (cmdExecListener != null)
            cmdExecListener.onProgress(fProgress);
    }


    /**
     * Instance wrappers pass their arguments unchanged to the static native calls and return the
     * result.
     */
    public int streamwritemp4(String pszH264path, String pszWavpath,
                              String pszMp4path, int videoframerate) {
        return writemp4(pszH264path, pszWavpath, pszMp4path, videoframerate);
    }

    public int streamwritemp4Ex(String h264_filename,
                                String pszOsdtxt, String pDemxUID,
                                String wav_filename,
                                String pDemxAudioPlayFilename, int videoframerate) {
        return writemp4Ex(h264_filename, pszOsdtxt, pDemxUID,
                wav_filename, pDemxAudioPlayFilename, videoframerate);
    }

    public int streamwritemp4ExEx(String h264_filename,
                                  String pszOsdtxt, String pDemxUID,
                                  String wav_filename,
                                  String pDemxAudioPlayFilename, int videoframerate) {
        return writemp4ExEx(h264_filename, pszOsdtxt, pDemxUID,
                wav_filename, pDemxAudioPlayFilename, videoframerate);
    }

    public interface OnCmdExecListener{
        void onProgress(float progress);
        void onFailure();
        void onSuccess();
    }
}
