/*
 * Plays a local video file through Android's MediaPlayer onto a SurfaceView, with a
 * MediaMetadataRetriever on the same path supplying duration and frame snapshots. InitParam must
 * run first: it stores the path, binds the retriever and registers the surface callback. Play then
 * resets and synchronously prepares the player and starts it at the current Speed. The surface
 * callback sizes the view and, when the surface was destroyed during playback or pause,
 * re-prepares the player and seeks back. Speed is shared state: seeks, positions and durations are
 * scaled by it when isCalculateSpeedBySec is set, and frame-rate info sets the OriginFrameRate
 * that ControlMp4PlaySpeed divides by.
 */
package com.Player.Core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.Player.Source.TMp4FileInfo;
import com.Player.Source.Utility;
import com.stream.Mp4StreamParser;

import java.io.IOException;

public class PlayerLocalFileCore {
    /**
     * Set by Pause, cleared by Resume and Play; GetPlayerState reports 6 from it while the player
     * is not playing, and surfaceCreated uses it to decide whether to start again.
     */
    public boolean IsPausing = false; //是否处于暂停状态
    public int OriginFrameRate; //视频原始帧率
    /**
     * Read only in prepareMediaPlayer, so a change takes effect at the next Play or surface
     * rebuild.
     */
    public boolean isLoop = false;
    /**
     * Written only by the error listener and not cleared by later plays; 0 until the first error.
     */
    private int lastErrorCode;
    private int currentPlayTime = 0; //当前播放时间
    private String filePath = "";
    private Activity activity;
    private SurfaceView surfaceView;
    public boolean isFullScreen = true;
    public float Speed = (float) 1.0; //当前倍速
    /**
     * Measured in surfaceCreated; both stay 0 until then, and changeVideoSize does nothing while
     * either is 0.
     */
    private int viewWidth, viewHeight;
    /**
     * When true, reported times are divided by Speed and seek targets multiplied by it; at Speed 2
     * a 10000 ms file reports 5000 ms, and seeking to 3000 goes to 6000 ms in the file.
     */
    public boolean isCalculateSpeedBySec = true;
    private MediaMetadataRetriever metadataRetriever;
    private MediaPlayer mediaPlayer;
    /**
     * Raw player position in ms saved in surfaceDestroyed, paired with needRestart so
     * surfaceCreated can rebuild the session.
     */
    private int savedSeekPosition;
    private boolean needRestart = false;

    /**
     * Neither helper has a source yet; InitParam must supply the path before Play, getDuration or
     * getBitmap.
     */
    public PlayerLocalFileCore(Activity activity) {
        metadataRetriever = new MediaMetadataRetriever();
        mediaPlayer = new MediaPlayer();
        this.activity = activity;
    }

    public void InitParam(String path, SurfaceView surfaceView) {
        this.filePath = path;
        this.surfaceView = surfaceView;
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // The retriever is bound here, so getDuration and getBitmap read this file regardless of
        // the player's state.
        metadataRetriever.setDataSource(path);
        // Removing before adding keeps the callback registered once when InitParam is called again
        // on the same view.
        surfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * 05. 修改视频尺寸
     */
    public void changeVideoSize() {
        // Skipped until surfaceCreated has measured the view.
        if (viewWidth == 0 || viewHeight == 0)
            return;

        // 01. 获取视频的原始宽高
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int finalWidth, finalHeight;

        // The fullscreen flag is cleared first so portrait always shows the status bar; landscape
        // adds it back only when isFullScreen.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 02. 计算视频所缩放的比例
            float wRatio = (float) videoWidth / (float) viewWidth;
            float hRatio = (float) videoHeight / (float) viewHeight;
            // The larger ratio fits the video inside the view: video 1920x1080 in a 1080x1920 view
            // gives ratios 1.778 and 0.5625, so 1080 x ceil(607.5) = 1080x608.
            float ratio = Math.max(wRatio, hRatio);
            finalWidth = (int) Math.ceil((float) videoWidth / ratio);
            finalHeight = (int) Math.ceil((float) videoHeight / ratio);
        } else {
            if (isFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Landscape fills the whole display without keeping the video's aspect ratio.
            finalWidth = activity.getResources().getDisplayMetrics().widthPixels;
            finalHeight = activity.getResources().getDisplayMetrics().heightPixels;
        }

        // 03、修改video_view的尺寸
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = finalWidth;
        layoutParams.height = finalHeight;
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * 7. 给surfaceView添加回调
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                // The display must be reattached each time a new surface is created.
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewWidth = surfaceView.getWidth();
                viewHeight = surfaceView.getHeight();
            } else {
                // In landscape the measured sides are swapped, so viewWidth and viewHeight keep
                // portrait orientation.
                viewWidth = surfaceView.getHeight();
                viewHeight = surfaceView.getWidth();
            }
            changeVideoSize();
            // After stop the player must be prepared again. With IsPausing still false the state
            // reads 0 and playback restarts; a paused session reads 6, so it is only seeked and
            // stays paused.
            if (mediaPlayer != null && needRestart && prepareMediaPlayer()) {
                if (GetPlayerState() == 0) {
                    mediaPlayer.start();
                    ControlMp4PlayMultipleSpeed(Speed);
                }
                // The saved position is the player's own ms value, so it is not scaled by Speed.
                if (savedSeekPosition >= 0) {
                    mediaPlayer.seekTo(savedSeekPosition);
                }
                needRestart = false;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only a session playing or paused is rebuilt when the surface comes back.
            if (mediaPlayer != null && GetPlayerState() != 0) {
                savedSeekPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                needRestart = true;
            }
        }
    };

    public void SeekFilePos(int seek) {
        // Negative targets and a released player are ignored.
        if (seek >= 0 && mediaPlayer != null) {
            if (isCalculateSpeedBySec) {
                mediaPlayer.seekTo((int) (seek * Speed));
            } else {
                mediaPlayer.seekTo(seek);
            }
        }
    }

    public void Pause() {
        // Pausing a player that is not playing does nothing, so IsPausing is not set.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            IsPausing = true;
        }
    }

    public void Resume() {
        // Acts only after Pause; IsPausing is cleared before the speed call because that call
        // re-pauses while the flag is set, and the speed is applied only once the player is
        // playing.
        if (mediaPlayer != null && IsPausing) {
            mediaPlayer.start();
            IsPausing = false;
            ControlMp4PlayMultipleSpeed(Speed);
        }
    }

    private boolean prepareMediaPlayer() {
        try {
            // reset returns the player to idle so a player that was used before can take a data
            // source again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // The extra code decides: IO maps to -9, timed out to -11, anything else to 3.
                    // Returning false lets the player also fire its completion callback.
                    if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        lastErrorCode = -9;
                    } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        lastErrorCode = -11;
                    } else {
                        lastErrorCode = 3;
                    }
                    return false;
                }
            });

            mediaPlayer.setLooping(isLoop);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {

                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The reported video size is compared with the view size; when they differ the
                    // layout is recomputed from the player's current video size.
                    if (width != viewWidth || height != viewHeight) {
                        changeVideoSize();
                    }
                }
            });
            // The stream type is set before prepare.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Synchronous prepare; on IOException the failure is logged and false tells the
            // caller not to start the unprepared player.
            mediaPlayer.prepare();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void Play() {
        // Every Play re-prepares from the start of the file; no earlier position is kept.
        if (mediaPlayer != null && prepareMediaPlayer()) {
            // A Pause before this Play no longer holds, or the speed call would pause again.
            IsPausing = false;
            mediaPlayer.start();
            ControlMp4PlayMultipleSpeed(Speed);
        }
    }

    public void Stop() {
        if (mediaPlayer != null) {
            try {
                // Any exception from stop is logged and swallowed, so Release still reaches
                // release().
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void Release() {
        if (mediaPlayer != null) {
            Stop();
            mediaPlayer.release();
            // With the player null, every other method's null check short-circuits; the instance
            // cannot play again.
            mediaPlayer = null;
        }
    }

    public int GetPlayerState() {
        // 0 idle or stopped, 1 playing, 6 paused via Pause.
        int state = 0;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                state = 1;
            } else if (IsPausing) {
                state = 6;
            }
        }
        return state;
    }

    public int GetLastErrorCode() {
        return lastErrorCode;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            int playTime = mediaPlayer.getCurrentPosition();
            if (isCalculateSpeedBySec) {
                // E.g. 8000 ms in the file at Speed 2 reports 4000.
                playTime = (int) (playTime / Speed);
            }
            return playTime;
        }
        return 0;
    }

    public TMp4FileInfo GetMp4FileInfoEx() {
        MediaExtractor mediaExtractor = new MediaExtractor();  //实例化MediaExtractor
        try {
            mediaExtractor.setDataSource(filePath);  // 设置数据源
            int count = mediaExtractor.getTrackCount();
            for (int i = 0; i < count; i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);  //获取音频、视频的多媒体格式信息
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // The first video track that has a frame rate wins; other tracks are skipped, and
                // null comes back if none qualifies.
                if (mime != null && mime.startsWith("video/")) {

                    if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        TMp4FileInfo mp4FileInfo = new TMp4FileInfo();
                        mp4FileInfo.fps = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE); //获取视频的帧率
                        long duration = mediaFormat.getLong(MediaFormat.KEY_DURATION); //获取视频的时长
                        // KEY_DURATION is in microseconds; this gives ms rounded up, and the
                        // frame count from which applyFrameRate computes totaltime again.
                        mp4FileInfo.totaltime = (int) Math.ceil((double) (duration) / 1000);
                        // Frames come from microseconds times fps: 10,500,000 µs at 25 fps gives
                        // 262 frames, and applyFrameRate then sets totaltime to 262/25*1000 =
                        // 10480 ms, replacing the 10500 set above.
                        mp4FileInfo.totalframenum = (int) (duration * mp4FileInfo.fps / 1000000);
                        mp4FileInfo.width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                        mp4FileInfo.height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        applyFrameRate(mp4FileInfo, mp4FileInfo.fps);
                        return mp4FileInfo;
                    }
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The extractor is released on every path, including the early returns.
            mediaExtractor.release();
        }
    }

    public int getDuration() {
        // The null check on the player makes this return 0 after Release even though the retriever
        // holds the value.
        if (mediaPlayer != null) {
            // Read from the retriever set in InitParam, not from the player; 0 when the file gives
            // no duration.
            String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int playTime = duration == null ? 0 : Integer.parseInt(duration);
            if (isCalculateSpeedBySec) {
                playTime = (int) (playTime / Speed);
            }
            return playTime;
        }
        return 0;
    }


    public Bitmap getBitmap() {
        // getFrameAtTime takes microseconds, hence ms times 1000; the time comes from
        // getCurrentPosition, so it is the Speed-scaled value when isCalculateSpeedBySec is set.
        Bitmap bitmap = metadataRetriever.getFrameAtTime(getCurrentPosition() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        return bitmap;
    }

    public TMp4FileInfo GetMp4FileInfo(String fileName) {
        // A null or empty name returns null before any parsing.
        if (TextUtils.isEmpty(fileName)) return null;
        Mp4StreamParser mp4StreamParser = new Mp4StreamParser();
        Log.d("GetMp4FileInfo", "GetMp4FileInfo is " + fileName);
        TMp4FileInfo mp4FileInfo = mp4StreamParser.GetMp4FileInfo(fileName);
        // applyFrameRate runs only when the parser produced info.
        if (mp4FileInfo != null) {
            applyFrameRate(mp4FileInfo, mp4FileInfo.fps);
        }
        return mp4FileInfo;
    }

    public void SetCurrentPlayTime(int time) {
        currentPlayTime = time;
    }

    public String GetCurrentPlayTime() {
        // Returns a formatted zero whenever the player is not playing, paused included.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentPlayTime = mediaPlayer.getCurrentPosition();
            return Utility.FormateTime(currentPlayTime);
        }
        return Utility.FormateTime(0);
    }

    public int ControlMp4PlaySpeed(int fps) {
        // E.g. fps 50 with OriginFrameRate 25 gives Speed 2.0.
        Speed = (float) fps / OriginFrameRate;
        return ControlMp4PlayMultipleSpeed(Speed);
    }

    public int ControlMp4PlayMultipleSpeed(float speed) {
        // Speed is stored before any check, so a value set while stopped or paused is applied by
        // the next Play or Resume.
        Speed = speed;
        if (Speed <= 0) return 0;
        // PlaybackParams exists from API 23; below that 0 is returned and the stored speed is
        // never applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Returns 1 even when nothing was applied because the player was not playing; an
                // exception from the params calls returns 0.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(Speed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    if (IsPausing) {
                        mediaPlayer.pause();
                    }
                }
                return 1;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }


    /**
     * 应用帧率到视频播放信息
     *
     * @param fileInfo  视频文件信息对象，包含帧率、总帧数等
     * @param frameRate 目标帧率
     */
    private void applyFrameRate(TMp4FileInfo fileInfo, int frameRate) {
        try {
            this.OriginFrameRate = frameRate; // 设置帧率

            // Both callers pass the file's own rate, so OriginFrameRate equals frameRate and Speed
            // is reset to 1.0 whenever file info is read.
            ControlMp4PlaySpeed(frameRate);

            // Duration is recomputed from frame count and rate, with 1000 ms as the floor for very
            // short files.
            fileInfo.totaltime = (int) (fileInfo.totalframenum * 1.0 / frameRate * 1000);
            if (fileInfo.totaltime < 1000) {
                fileInfo.totaltime = 1000; // 确保最小显示时间
            }

            fileInfo.fps = frameRate;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
