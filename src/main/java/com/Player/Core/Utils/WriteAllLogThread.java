/*
 * Copies logcat output into a new text file, for every process or only for this app's pid, until
 * it is stopped or logcat ends. Before the file is created, the log folder is pruned by deleting
 * the single oldest file once it holds maxFiles or more. running is volatile, so setRun(false)
 * from another thread is seen by the copy loop.
 */
package com.Player.Core.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class WriteAllLogThread extends Thread{
    private volatile boolean running;
    int maxFiles = 10;
    String logDir;
    private boolean allProcesses;

    public WriteAllLogThread(Context context, String logDir, boolean allProcesses) {
        this.allProcesses = allProcesses;
        this.running = true;

        // An empty or null logDir falls back to the app's external storage folder plus "/allLog/".
        if (!TextUtils.isEmpty(logDir)){
            this.logDir = logDir;
        }else{
            this.logDir = CommenUtil.getExternalStorageFileRelatedPackageName(context) + "/allLog/";
        }

        running = true;
    }

    @Override
    public void run() {
        // If setRun(false) was called before start, the thread exits without creating a file.
        if (!running){
            return;
        }

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        Process process = null;
        BufferedReader bufferedReader = null;
        try
        {
            //文件存储
            File logFolder = new File(logDir);
            if (!logFolder.exists()){
                logFolder.mkdirs();
            }else{
                //最多保存指定个文件
                File[] files = logFolder.listFiles();
                // Only one file is removed per run. With 10 files, the oldest is deleted and the
                // new file brings the count back to 10; with 12 files the count stays at 12.
                if (null != files && files.length >= maxFiles){
                    File oldest = null;
                    // Linear scan for the smallest lastModified. When times are equal, the earlier
                    // entry in the list is kept.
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

            // The file is named after the current time in milliseconds, so each run writes to its
            // own file.
            File logTextFile = new File(logFolder.getAbsolutePath(), System.currentTimeMillis() + ".txt");
            fileWriter = new FileWriter(logTextFile, false);
            bufferedWriter = new BufferedWriter(fileWriter);
            //获取现在的进程号
            String cmd = allProcesses ? "logcat -v threadtime" :"logcat -v threadtime --pid=" + android.os.Process.myPid();

            // The command holds no -d flag, so logcat keeps streaming until the process is
            // destroyed.
            process = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            String line = null;
            // readLine blocks, so a stop request takes effect only after the next log line arrives
            // or the stream ends.
            while ((line = bufferedReader.readLine()) != null && running)
            {
                bufferedWriter.write(line);//写入文件中
                bufferedWriter.write("\n");//换行
            }

            bufferedWriter.flush();//清空缓冲区
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (fileWriter != null)
            {
                try
                {
                    fileWriter.close();//关闭文件流
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (bufferedWriter != null)
            {
                try
                {
                    bufferedWriter.close();//关闭文件流
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Destroying the process stops logcat, so no child process is left running after the
            // thread exits.
            if (null != process){
                process.destroy();
            }
            if (null != bufferedReader){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isRun() {
        return running;
    }

    public void setRun(boolean run) {
        running = run;
    }
}
