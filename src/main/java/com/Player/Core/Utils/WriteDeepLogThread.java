/*
 * Pulls log messages from the native TsSdkProtocol and both echoes them to the Android log at the
 * chosen level and appends them to a file named by the current date and time. openLogStream
 * prepares the folder, deleting the oldest file once it holds maxFiles or more, and opens the
 * file. If that fails, running is cleared and the loop never runs. setRun(false) ends the loop
 * once the current CLTGetLogData call returns, after which the stream is flushed and closed.
 */
package com.Player.Core.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.stream.TsSdkProtocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteDeepLogThread extends Thread{

    /************** 0:不开启日志打印; 2:VERBOSE; 3:DEBUG; 4:INFO; 5:WARN; 6:ERROR */
    private int logLevel;
    static String tag = "WriteDeepLogThread";
    String logDir;
    private volatile boolean running;
    int maxFiles = 10;
    FileOutputStream outputStream;

    /**
     * tag is static, so a non-empty logTag changes the tag for every instance of this class.
     */
    public WriteDeepLogThread(Context context, String logTag, String dir, int level) {
        logLevel = level;
        if (!TextUtils.isEmpty(logTag)){
            tag = logTag;
        }

        if (!TextUtils.isEmpty(dir)){
            logDir = dir;
        }else{
            // An empty or null dir falls back to the app's external storage folder plus
            // "/deepLog/".
            logDir = CommenUtil.getExternalStorageFileRelatedPackageName(context) + "/deepLog/";
        }

        running = true;
    }

    public boolean isRun() {
        return running;
    }

    public void setRun(boolean run) {
        running = run;
    }

    @Override
    public void run() {

        try{
            String ln = System.getProperty("line.separator");

            // The names have one-second resolution. Two threads started in the same second get the
            // same file, and FileOutputStream opened without append truncates it.
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd-HHmmss");
            outputStream = openLogStream(logDir, simpleDateFormat.format(new Date()) + ".txt");
            if (outputStream == null){
                running = false;
            }

            TsSdkProtocol tsSdkProtocol = new TsSdkProtocol();
            while (running){
                // Called with 1000 on each pass. A null or empty result is skipped without
                // writing, and the loop then checks running again.
                String msg = tsSdkProtocol.CLTGetLogData(1000);

                if(!TextUtils.isEmpty(msg)){
                    // Level 0 or any value outside 2–6 gives no Android log output, but the
                    // message is still written to the file.
                    if(2 == logLevel){
                        Log.v(tag, msg);
                    }else if(3 == logLevel){
                        Log.d(tag, msg);
                    }else if(4 == logLevel){
                        Log.i(tag, msg);
                    }else if(5 == logLevel){
                        Log.w(tag, msg);
                    }else if(6 == logLevel){
                        Log.e(tag, msg);
                    }

                    // The platform line separator ends each message, so every file line holds one
                    // message.
                    msg = msg + ln;
                    outputStream.write(msg.getBytes());
                }
            }

            if (outputStream != null){
                outputStream.flush();
                outputStream.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when creating the folder, the file or the stream throws an IOException. run
     * relies on that null to stop before the loop.
     */
    FileOutputStream openLogStream(String path, String logFileName){
        FileOutputStream os = null;
        try {
            File logFile = new File(path + "/" + logFileName);
            File logFileDir = new File(path);
            if (!logFileDir.exists()){
                logFileDir.mkdirs();
            }else{
                //最多10个文件
                File[] files = logFileDir.listFiles();
                // Same pruning rule as the all-log thread: one oldest file is deleted when the
                // count reaches maxFiles. The scan keeps the first of equally old files.
                if (null != files && files.length >= maxFiles){
                    File oldest = null;
                    for (int i = 0; i < files.length; i ++){
                        if (i == 0){
                            oldest = files[i];
                        }else{
                            if (oldest.lastModified() > files[i].lastModified()){
                                oldest = files[i];
                            }
                        }
                    }

                    if (null != oldest){
                        oldest.delete();
                    }
                }
            }

            if (!logFile.exists()){
                logFile.createNewFile();
            }

            os = new FileOutputStream(logFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os;
    }
}
