/*
 * Downloads a media file over HTTP and feeds its bytes into a native parser, which calls back
 * decodeFrameSuccess or decodeFrameFail with decoded results; frames are queued in two
 * synchronized lists that the video and audio decode threads consume. Play opens the native handle
 * and starts a file thread from byte 0, Pause stops downloading and pauses the decoders, Resume
 * continues from downloadPos, and Stop flags every thread and closes the handle. playState is
 * shared by the caller, the download thread and the decode listeners, and each change is reported
 * through the callback. InitParam must run before Play, because it creates the frame lists and
 * sets the url.
 */
package com.stream;

import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;
import com.video.h264.DLAudioDecodeThread;
import com.video.h264.DLVideoDecodeThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloadParser {
    /**
     * Count of bytes already accepted by ParseInput, used as the resume offset; only a STOP-state
     * thread or an out-of-range check resets it to 0.
     */
    private volatile int downloadPos;
    /**
     * Stays -1 until the first response reports a content length.
     */
    private  volatile int fileLength=-1;
    private STATE playState=STATE.STOP;
    private String url;
    private List<FileStartCallback> videoFrames;
    private List<FileStartCallback> audioFrames;
    private long handle;
    private DLVideoDecodeThread videoThread;
    private DLAudioDecodeThread audioThread;
    private DLFileThread fileThread;
    private OnGetPlayStateCallBack playStateCallBack;
    private final String tag="testDebugUsage";
    private ImageView view;
    private ReentrantLock playLock=new ReentrantLock(true);//播放暂停状态中播放线程准备解码视频线程中状态需要同步，使用锁
    /**
     * Lets only one file thread download at a time, so a retry thread waits until the failed
     * thread releases it.
     */
    private ReentrantLock downloadLock=new ReentrantLock(true);
    static {
        System.loadLibrary("TsSdkProtocol");
    }

    public void SetGetPlayStateCallBack(OnGetPlayStateCallBack callBack){
        this.playStateCallBack=callBack;
    }
    /**
     * REFRESH is set by Play, Resume and retries before any frame arrives; PLAY is set by each
     * decoded frame.
     */
    public enum STATE {REFRESH,PLAY,PAUSE,STOP};

    /**
     * Stop sets STOP first, so Play's guard passes and it reopens the handle and downloads from
     * byte 0.
     */
    public void Replay(){
        Stop();
        Play();
    }
    //暂停状态继续播放
    public void Resume(){
        if(playState==STATE.PAUSE){
            // Only a PAUSE session resumes; the new PAUSE-state file thread keeps downloadPos, so
            // the download continues with a Range request.
            int ret=ParseCtrlMedia(handle, 1);
            if(ret==0) {
                if(isVideoThreadRunning())
                    videoThread.isPause=false;
                if(isAudioThreadRunning())
                    audioThread.isPause=false;
                playState=STATE.REFRESH;
                if(playStateCallBack!=null)
                     playStateCallBack.OnGetPlayState(playState);
                // 重新启动文件下载线程
                stopFileThread();
                startFileThread(STATE.PAUSE);
            }
            else
                Log.e(tag,"ParseCtrlMedia error");
        }
    }
    /**
     * Called for every decoded frame, so a thread is created only when none is running; each
     * listener reports STOP only if the other thread has already stopped.
     */
    void  startDecodeThreads(){
        if(!isVideoThreadRunning())
        {
            videoThread = new DLVideoDecodeThread(videoFrames, view, new DLVideoDecodeThread.OnlyFrameDecodeExitListener() {
                @Override
                public void onFrameLoadFinished() {
                    if (!audioThread.isRunning) {
                        playLock.lock();
                        playState=STATE.STOP;
                        if(playStateCallBack!=null)
                            playStateCallBack.OnGetPlayState(playState);
                        playLock.unlock();
                    }
                }
            });
            videoThread.start();
        }
        if(!isAudioThreadRunning())
        {
            audioThread = new DLAudioDecodeThread(audioFrames, new DLAudioDecodeThread.OnlyFrameDecodeExitListener() {
                @Override
                public void onFrameLoadFinished() {
                    if (!videoThread.isRunning) {
                        playLock.lock();
                        playState=STATE.STOP;
                        if(playStateCallBack!=null)
                            playStateCallBack.OnGetPlayState(playState);
                        playLock.unlock();
                    }
                }
            });
            audioThread.start();
        }
    }

    /**
     * Interrupting wakes threads that are blocked, so they see the cleared running flag.
     */
    void  stopDecodeThreads(){
        if(isVideoThreadRunning()){
            videoThread.isRunning =false;
            videoThread.interrupt();
        }
        if(isAudioThreadRunning()){
            audioThread.isRunning =false;
            audioThread.interrupt();
        }
    }
    /**
     * Does nothing while an unflagged thread exists, so callers run stopFileThread first to allow
     * a fresh start.
     */
    void startFileThread(STATE state){
        if (!isFileThreadActive()) {
            fileThread= new DLFileThread(state);
            fileThread.start();
        }
    }
    /**
     * The interrupt wakes a thread that is waiting on downloadLock or sleeping before a retry.
     */
    void stopFileThread(){
        if(isFileThreadActive()){
            fileThread.exitFlag=true;
            fileThread.interrupt();
        }
    }
    private native int ParseCtrlMedia(long handle, int flag);//0: pause, 1: play
    private native long ParseOpen(String url);//handle
    private native int ParseClose(long handle);
    private native int ParseStart(long handle, int flag);
    private native int ParseInput(long handle, byte[] pBuf, int iLen);
    //创建下载文件流线程
    class  DLFileThread extends Thread{
        boolean exitFlag;
        /**
         * Stop writes the ParseClose result here, and 0 marks the handle as closed.
         */
        int closeResult=-1;
        /**
         * Length errors throw this shared instance so that they take the IOException retry path.
         */
        IOException ioError=new IOException();
        STATE state;
        DLFileThread(STATE state){
            this.state=state;
        }
        @Override
        public void run() {
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            // 仅在网络读写异常时重新下载
            boolean ioFailed = false;
            try {
                // If this wait is interrupted, the thread ends through InterruptedException,
                // leaving ioFailed false, so no retry follows.
                downloadLock.lockInterruptibly();//同一时间只允许一个下载线程工作
                // closeResult becomes 0 only after ParseClose, and from then on nothing is fed to
                // the closed handle.
                if(!exitFlag&&closeResult!=0) {
                    if(state==STATE.STOP){
                        downloadPos = 0;
                    }
                    // This first connection only reads the content length, and a negative value
                    // means the length is unknown, which triggers a retry.
                    URL downloadUrl = new URL(url);
                    connection = (HttpURLConnection) downloadUrl.openConnection();
                    connection.setRequestMethod("GET");
                    //5秒限制连接时间
                    connection.setConnectTimeout(5000);
                    //5秒读取时间
                    connection.setReadTimeout(5000);
                    // 1.获取文件的长度
                    fileLength = connection.getContentLength();
                    if(fileLength<0){
                        Log.e(tag,"download fileLength error, fileLength: "+fileLength);
                        throw ioError;
                    }
                    // A position past the end is reset, so the retry downloads from byte 0.
                    if (downloadPos> fileLength) {
                        Log.e(tag,"download fileLength error, pos: "+downloadPos+", fileLength: "+fileLength);
                        downloadPos=0;
                        throw ioError;
                    }
                    // Nothing is left to fetch, and the finally block sees downloadPos equal to
                    // fileLength, so no retry follows.
                    if(fileLength==downloadPos){
                        Log.e(tag,"download had finished");
                        return;
                    }
                    connection.disconnect();
                    connection = (HttpURLConnection) downloadUrl.openConnection();
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setReadTimeout(20000);
                    connection.setConnectTimeout(20000);
                    // 从已下载的位置继续下载
                    connection.setRequestProperty("Range", "bytes=" + (downloadPos) + "-" + fileLength);
                    Log.d(tag,downloadPos +"--"+fileLength);
                    byte[] buf = new byte[1024];
                    inputStream = connection.getInputStream();
                    int bytesRead;
                    // The loop ends at end of stream, when read returns -1.
                    while ((bytesRead = inputStream.read(buf)) > 0) {
                        // 输入流传送下载的文件
                        int ret;
                        // Stop closes the handle under the same lock, after flagging this thread.
                        synchronized (FileDownloadParser.this) {
                            if(closeResult==0||exitFlag){
                                Log.e(tag,"ParseInput error, closeResult: "+closeResult);
                                break;
                            }
                            ret = ParseInput(handle, buf, bytesRead);
                        }
                        // A parser rejection stops feeding without a retry, because ioFailed stays
                        // false.
                        if (ret != 0) {
                            Log.e(tag, "ParseInput error, ret= " + ret);
                            break;
                        }
                        // The position advances only after the parser accepts the chunk; after 3
                        // full chunks it is 3072, so a retry resumes at byte 3072.
                        downloadPos += bytesRead;//更新已下载的长度
                        if(exitFlag){
                            Log.e(tag,"download thread iExit=true");
                            return;
                        }
                    }

                }
            }
            catch (IOException e) {
                e.printStackTrace();
                // Only network and length errors set this, and they are the only cause of a retry.
                ioFailed = true;
            }
            catch (InterruptedException e){
                e.printStackTrace();
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // Equality also holds when the file was already complete before this thread began.
                if (downloadPos== fileLength) {
                    Log.d(tag, "download finish");
                }
                else{
                    // Only an IOException causes a retry, a second later, by a new PAUSE thread that
                    // waits for this one to release the lock.
                    if(ioFailed&&closeResult!=0&&!exitFlag){
                        // PAUSE makes the replacement thread keep downloadPos instead of
                        // restarting at 0.
                        playState=STATE.REFRESH;
                        state=STATE.PAUSE;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Holding the monitor that Stop uses, the exitFlag check catches a Stop or
                        // Pause that happened during the sleep.
                        synchronized (FileDownloadParser.this) {
                            if (!exitFlag) {
                                // The replacement becomes fileThread and blocks on downloadLock
                                // until this thread unlocks it below.
                                fileThread = new DLFileThread(state);
                                fileThread.start();
                            }
                        }
                    }
                }
                Log.d(tag,"download thread exit");
                // The lock may never have been acquired if lockInterruptibly was interrupted, so
                // unlocking is checked first.
                if(downloadLock.isHeldByCurrentThread())
                   downloadLock.unlock();
            }
        }
    }
    public void decodeFrameFail(int errCode) {//解码失败
        Log.e(tag, "decodeFrameFail invoke: errCode= " + errCode);
        // Error code 255 ends the session: feeding stops through the file thread's exit flag (the
        // handle stays open for Stop to close), and the decode threads are unpaused so they can
        // drain their queued frames and exit.
        if (errCode == 255) {
            //停止文件下载流线程
            stopFileThread();

            if(isVideoThreadRunning()) {
                videoThread.onlyFramesDecodeExit = true;
                videoThread.isPause = false;
            }
            if(isAudioThreadRunning()){
                audioThread.onlyFramesDecodeExit = true;
                audioThread.isPause = false;
            }
        }

    }
    /**
     * Takes effect only while PLAY; holding playLock keeps a decode listener's STOP update from
     * running between the state check and the change to PAUSE.
     */
    public void Pause(){
        playLock.lock();
        if(playState==STATE.PLAY){
            int ret=ParseCtrlMedia(handle, 0);
            if(ret==0) {
                playState=STATE.PAUSE;
                if(playStateCallBack!=null)
                    playStateCallBack.OnGetPlayState(playState);
                // downloadPos is kept, so Resume can continue from the same byte.
                stopFileThread();
                if (isVideoThreadRunning()) {
                    videoThread.isPause=true;
                }
                if (isAudioThreadRunning()) {
                    audioThread.isPause =true;
                }
            }
            else{
                Log.e(tag,"ParsePause error");
            }
        }
        playLock.unlock();
    }
    /**
     * Each call replaces both queues with new empty synchronized lists.
     */
    public void  InitParam(String url,ImageView view){
        this.url=url;
        this.view=view;
        videoFrames=Collections.synchronizedList(new ArrayList<FileStartCallback >());
        audioFrames=Collections.synchronizedList(new ArrayList<FileStartCallback >());
    }
    //开始播放  解码得到一帧数据之后的处理
    public void decodeFrameSuccess(int in_iMediaType, int in_dwBufLen, byte[] in_pBuffer, int iCodecId, int iAudioSampleRate, int iAudioChNum) {//解码成功
        // The state and callback are refreshed on every frame, not only the first one.
        playState=STATE.PLAY;
        if(playStateCallBack!=null)
            playStateCallBack.OnGetPlayState(playState);
        startDecodeThreads();
        //将数据传送至解码缓存数组
        FileStartCallback callback=new FileStartCallback();
        callback.in_iMediaType=in_iMediaType;
        callback.in_dwBufLen=in_dwBufLen;
        callback.in_pBuffer=in_pBuffer;
        // Media type 0 goes to the video queue, and every other type goes to audio.
        if(callback.in_iMediaType==0){
            callback.iVideoCodecId=iCodecId;
            videoFrames.add(callback);
        }
        else{
            // Audio frames carry their codec id in the same parameter as video frames.
            callback.iAudioCodecId=iCodecId;
            callback.iAudioSampleRate=iAudioSampleRate;
            callback.iAudioChNum=iAudioChNum;
            audioFrames.add(callback);
        }
    }
    public void Play(){
        // Only a stopped session can start; a live one needs Stop first, as Replay does.
        if(playState==STATE.STOP){
            handle=ParseOpen(null);
            int ret=ParseStart(handle, 1);
            if(ret==0) {
                playState=STATE.REFRESH;
                if(playStateCallBack!=null)
                    playStateCallBack.OnGetPlayState(playState);
                videoFrames.clear();
                audioFrames.clear();
                if(isVideoThreadRunning())
                    videoThread.isPause=false;
                if(isAudioThreadRunning())
                    audioThread.isPause=false;
                // This flags any thread left over from an earlier session so that startFileThread
                // creates a new one.
                stopFileThread();
                startFileThread(STATE.STOP);
            }
            else
                Log.e(tag,"ParseStart error");
        }
    }
    /**
     * The state block runs only for a live session, but the close below runs on every call.
     */
    public void Stop(){
        if(playState!=STATE.STOP){
            playState=STATE.STOP;
            if(playStateCallBack!=null)
                playStateCallBack.OnGetPlayState(playState);
            stopFileThread();
            stopDecodeThreads();
            if(isVideoThreadRunning()) {
                videoThread.shutDownNow();
            }
        }
        // 关闭下载流
        // Also once the decode threads ended the session (error 255): its handle is still open.
        synchronized (this) {
            // The closeResult check stops a second ParseClose, and the monitor ensures that the
            // feed loop never calls ParseInput after the handle closes; with no file thread,
            // nothing is closed.
            if(fileThread!=null&&fileThread.closeResult!=0){
                fileThread.closeResult=ParseClose(handle);
                if(fileThread.closeResult==0)
                    Log.d(tag,"Stop: ParseClose success");
                else {
                    Log.e(tag, "Stop: ParseClose error");
                }
            }
        }
    }
    public STATE GetPlayState(){
        return playState;
    }
    public interface OnGetPlayStateCallBack{
        void OnGetPlayState(STATE state);
    }
    /**
     * A thread that finished without being flagged still counts as active, which is why Play and
     * Resume call stopFileThread before starting one.
     */
    private boolean isFileThreadActive(){
        return fileThread!=null&&!fileThread.exitFlag;
    }
    private boolean isVideoThreadRunning(){
        return videoThread !=null&& videoThread.isRunning;
    }
    private boolean isAudioThreadRunning(){
        return audioThread !=null&& audioThread.isRunning;
    }
}
