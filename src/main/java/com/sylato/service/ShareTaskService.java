/*
 * Service that turns queued CutTaskManager tasks into .h264 files by writing a device's frames for
 * each task's duration. A worker thread takes the head task and calls doRecord, then waits on REC
 * until mCurTask is cleared. It removes the task and repeats until the queue is empty, then stops
 * the service. doRecord opens the camera and output file, registers this service for frames, and
 * schedules stopRecordRunnable after endTime - startTime ms. notifyEndRecord clears mCurTask and
 * wakes the worker, both when a clip ends and when setup fails.
 */
package com.sylato.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.CameraManager;
import com.sylato.util.ActivityHelper;
import com.sylato.util.DateUtil;
import com.sylato.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ShareTaskService extends Service implements IRegisterIOTCListener {
    /**
     * Lock and condition shared by the worker thread, which waits on it, and notifyEndRecord,
     * which wakes it.
     */
    public static Object REC = new Object();
    /**
     * Non-null while a clip is being recorded; the worker's wait loop checks this field.
     */
    private CutTaskManager.CutTask mCurTask;
    private int mPlaybackChannel;
    private AVIOCTRLDEFs.STimeDay mEvtTime;

    private MyCamera mCamera;
    private ActivityHelper mHelper;
    private FileOutputStream mClipOut;

    /**
     * Runs on handler's thread when the clip time is up. Unregistering before closing stops
     * receiveFrameData from writing to a closed stream.
     */
    private Runnable stopRecordRunnable = new Runnable() {

        @Override
        public void run() {
            mCamera.unregisterIOTCListener(ShareTaskService.this);
            try {
                mClipOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            notifyEndRecord();
        }
    };

    /**
     * Used only for postDelayed; its callbacks run on the looper of the thread that created the
     * service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //提供各种辅助性方法，如发送导航到相关结果页面等
        mHelper = new ActivityHelper(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recording starts only when the queue holds a task; otherwise the service stops at once.
        if (CutTaskManager.hasTask()) {//有结果队列
            //启动任务
            startCutTask();
        } else {//没有任务停掉自己
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startCutTask() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                while (true) {
                    //找到当前任务(先进先出)
                    CutTaskManager.CutTask task =CutTaskManager.getTask();
                    //执行当前任务
                    doRecord(task);
                    // The while loop skips waiting if notifyEndRecord has already run, for example
                    // when the device was not found, and waits again after a spurious wakeup.
                    synchronized (REC) {//等待录像结束
                        try {
                            while (mCurTask != null) {
                                REC.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Removed only now, so the next getTask returns the following task.
                    CutTaskManager.removeTask(task);
                    //判断是否有新任务
                    if(CutTaskManager.isEmpty()){
                        //没有任务
                        break;
                    }
                }
                //停掉自己
                stopSelf();
            }
        }.start();
    }

    private void doRecord(CutTaskManager.CutTask task) {
        //找到设备
        DeviceInfo dev = findDeviceInfo(task.UID);
        // An unknown UID ends the task at once, so the worker moves on instead of waiting.
        if (dev == null) {
            notifyEndRecord();
            return;
        }
        //获取摄像头
        mCamera = CameraManager.getCamera(dev);
        //打开摄像头
        CameraManager.OpenCamera(mCamera);
        // Set before the listener is registered, so the wait loop sees a clip in progress.
        mCurTask = task;//当前任务

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(task.startTime);
        // Calendar months start at 0, hence the + 1; seconds are forced to 0. A start at 14:05:37
        // becomes 14:05:00.
        mEvtTime = new AVIOCTRLDEFs.STimeDay(AVIOCTRLDEFs.STimeDay.parseContent(
                calendar.get(Calendar.YEAR),//年
                calendar.get(Calendar.MONTH) + 1,//月
                calendar.get(Calendar.DAY_OF_MONTH),//日
                calendar.get(Calendar.DAY_OF_WEEK),//星期
                calendar.get(Calendar.HOUR_OF_DAY),//小时
                calendar.get(Calendar.MINUTE),//分钟
                0));//秒钟
        LogHelper.d("evtTime", DateUtil.formatToNormalStyle(mEvtTime.getTimeInMillis()));
        // record the frames of the session until the clip ends
        try {
            // One folder per device UID under the DCIM path; mkdirs creates it if it is missing.
            File file = new File(getFilePath(task));
            file.getParentFile().mkdirs();
            mClipOut = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            notifyEndRecord();
            return;
        }
        // Registered only after mClipOut is open, so every frame has a stream to go to.
        mCamera.registerIOTCListener(this);
        // The delay is the clip length in milliseconds; for example, startTime 10,000 and endTime
        // 40,000 records for 30,000 ms.
        handler.postDelayed(stopRecordRunnable, task.endTime - task.startTime);
    }

    private void notifyEndRecord() {
        synchronized (REC) {
            mCurTask = null;
            // Wakes the one worker thread that may be waiting in startCutTask.
            REC.notify();
        }
    }

    private String getFilePath(CutTaskManager.CutTask task) {
        return MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + task.UID + "/" + task.id + ".h264";
    }

    @Override
    public void receiveFrameData(String uid, int avChannel, byte[] frame) {
        try {
            mClipOut.write(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从所有dev列表中找到uid与dev中uid相匹配的设备信息
     */
    private DeviceInfo findDeviceInfo(String uid) {
        // Scans the device list held by MainCameraFragment and returns the first entry with the
        // same UID, or null; uid must not be null.
        List<DeviceInfo> listinfo = MainCameraFragment.DeviceList;
        for (int i = 0; i < listinfo.size(); i++) {
            DeviceInfo info = listinfo.get(i);
            if (uid.equals(info.UID)) {//如果uid相同返回该info
                return info;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
