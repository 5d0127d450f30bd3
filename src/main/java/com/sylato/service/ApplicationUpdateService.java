/*
 * Android service that downloads an APK from a URL given in the start intent into
 * FileUtils.updateFile, shows progress in a notification, and opens the system installer when it
 * finishes. onStartCommand reads the app name and URL, builds the notification and starts one
 * worker thread. The thread streams the file, updates progress as the percentage advances, then
 * posts DOWN_OK or DOWN_ERROR to a main-thread handler. The handler either launches the installer
 * or marks the notification auto-cancel, and in both cases stops the service. isLoading turns away
 * a second start while a download is running.
 */
package com.sylato.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.FileUtils;
import com.wise.dedian.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;


public class ApplicationUpdateService extends Service {
    public static final String Install_Apk = "Install_Apk";
    /**
     * Message codes that the worker thread sends to handler to report how the download ended.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews contentView;
    /**
     * Static, so the URL is held at class level; onStartCommand sets it and the worker thread
     * reads it when it runs.
     */
    private static String down_url;
    private String app_name;
    private PendingIntent pendingIntent;
    /**
     * Set true by the worker thread as it begins, and set false only at the end of a completed
     * downloadUpdateFile.
     */
    private boolean isLoading = false;
    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;
    /**
     * Used only on Android O and later, where the notification is built through a channel.
     */
    Notification.Builder notifyBuilder;
    /**
     * A Thread can be started only once, so createThread may run only once per service instance.
     */
    private DownLoadThread mDownLoadThread = new DownLoadThread();

    //更新状态MSG
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OK:
                    //下载成功时，停止服务也结束整个下载过程
                    // from Android 7 a file leaves the app only as a content URI
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ApplicationUpdateService.this, getPackageName() + ".fileprovider", FileUtils.updateFile) : Uri.fromFile(FileUtils.updateFile);
                    // Opens the downloaded file as an APK; the read-permission flag lets the
                    // installer read the content URI.
                    Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
                    handlerIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    handlerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pendingIntent = PendingIntent.getActivity(ApplicationUpdateService.this, 0, handlerIntent, PendingIntent.FLAG_IMMUTABLE);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    // Reposts under the same id as the progress notification, so it replaces that
                    // notification instead of adding a second one.
                    notificationManager.notify(R.layout.mylayout_m20210508_item_uptate_notification, notification);

                    //安装APK，直接跳转到安装界面
                    installApk();

                    // The installer runs in its own activity, so the service can stop right after
                    // launching it.
                    stopSelf();
                    break;
                // Download failed: the service stops without opening the installer.
                case DOWN_ERROR:
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    stopSelf();
                    break;
            }
        }

    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives during a download only shows a toast and leaves the running thread
        // alone.
        if (isLoading) {
            Toast.makeText(this, getString(R.string.MyCameraStringMix_ZhengZaiGengXinXiaZaiZ), Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent, as the system passes when it restarts a sticky service, carries no URL,
        // so the service stops.
        if (intent == null) {
            Toast.makeText(this, getString(R.string.MyCameraStringMix_QingJianChaCunChuQi), Toast.LENGTH_SHORT).show();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // The caller must put both extras in the intent; down_url is read later by the worker
        // thread.
        app_name = intent.getStringExtra("Key_App_Name");
        down_url = intent.getStringExtra("Key_Down_Url");
        // The notification and download start only when FileUtils reports that the target file was
        // created.
        if (FileUtils.isCreateFileSuccess) {
            createNotification();
            createThread();
        } else {
            Toast.makeText(this, getString(R.string.MyCameraStringMix_QingJianChaCunChuQi), Toast.LENGTH_SHORT).show();
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if (notification != null) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        super.onDestroy();
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Chooses the URI the same way as handler: a FileProvider content URI from Android 7,
        // otherwise a file URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", FileUtils.updateFile) : Uri.fromFile(FileUtils.updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a Service context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /***** 下载文件线程 *****/
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            // One message per run, carrying whichever result code is set below.
            Message message = new Message();
            isLoading = true;
            try {
                long downloadSize = downloadUpdateFile(down_url, FileUtils.updateFile.toString());
                // Only a positive byte count is reported as DOWN_OK. Any exception, including the
                // one downloadUpdateFile throws on a 404, is reported as DOWN_ERROR.
                if (downloadSize > 0) {
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

    public void createThread() {
        mDownLoadThread.start();
    }

    /**
     * Posts the first progress notification. On Android O and later it uses a high-importance
     * "update" channel and Notification.Builder; before that it uses the RemoteViews layout with a
     * progress bar. The layout resource id serves as the notification id, so every later notify
     * replaces this one.
     */
    public void createNotification() {
        //在Android进行通知处理，首先需要重系统哪里获得通知管理器NotificationManager，它是一个系统Service。
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("update", "Notification Update", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            // The channel id here must match the one created just above, or the notification is
            // not shown on Android O and later.
            notifyBuilder = new Notification.Builder(getApplicationContext(), "update");
            notifyBuilder.setContentTitle(app_name + getString(R.string.MyCameraStringMix_ZhengZaiXiaZai))
                    .setContentText("0%").setSmallIcon(R.drawable.image_findmycamera_icon_144).setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH);
            notification = notifyBuilder.build();
            notifyBuilder.setContentTitle(app_name + "\t\t" + getString(R.string.MyCameraStringMix_ZhengZaiXiaZai));
            notifyBuilder.setContentText(getString(R.string.MyCameraStringMix_ZhengZaiXiaZai) + "\t\t" + "1%");
            if (notification != null) {
                notificationManager.notify(R.layout.mylayout_m20210508_item_uptate_notification, notification);
            }
        } else {
            // Pre-O constructor taking the icon, ticker text and timestamp.
            notification = new Notification(MyActivityMix_UbiaApplication.APP_ICON, app_name + getString(R.string.MyCameraStringMix_ZhengZaiXiaZai), System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            //RemoteViews
            contentView = new RemoteViews(getPackageName(), R.layout.mylayout_m20210508_item_uptate_notification);
            contentView.setTextViewText(R.id.notificationTitle, app_name + getString(R.string.MyCameraStringMix_ZhengZaiXiaZai));
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            // Determinate bar with maximum 100 that starts at 0, so the percentage fits it
            // directly.
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            notification.contentView = contentView;

            notificationManager.notify(R.layout.mylayout_m20210508_item_uptate_notification, notification);
        }
    }

    /**
     * Streams the response into the given file in 1 KB chunks and returns the number of bytes
     * written. It updates the notification whenever the shown percentage moves forward by at least
     * three points.
     */
    public long downloadUpdateFile(String down_url, String file) throws Exception {
        URL url = new URL(down_url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Content-Length as reported by the server; the percentage below divides by it.
        int totalSize = conn.getContentLength();
        // A 404 is rejected here. Other error statuses make getInputStream throw an IOException,
        // which the worker also reports as DOWN_ERROR.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            stopForeground(true);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            throw new Exception("fail!");
        }
        InputStream inputStream = conn.getInputStream();
        // Opened with append false, so any earlier file at this path is overwritten.
        OutputStream tempOutput = new FileOutputStream(file, false);
        byte[] buf = new byte[1024];
        int downloadCount = 0;
        int readCount = 0;
        // Percentage last shown in the notification.
        int compareCount = 0;
        while (readCount >= 0) {
            readCount = inputStream.read(buf);
            if (readCount == -1) {
                break;
            }
            tempOutput.write(buf, 0, readCount);
            downloadCount += readCount;
            // The 100L makes the product a long, since downloadCount * 100 in int would overflow
            // past about 21 MB. Example: totalSize 1,000,000 and compareCount 10: at 120,000 bytes
            // the percentage is 12, and 12 - 3 < 10 skips the update; at 130,000 it is 13, and 13
            // - 3 >= 10 shows 13%. While compareCount is still 0, every chunk triggers an update.
            if (compareCount == 0 || ((int) (downloadCount * 100L / totalSize) - 3) >= compareCount) {   //减3是为了达到进度条显示的流畅，而非跳动
                compareCount = (int) (downloadCount * 100L / totalSize);
                String percent = compareCount + "%";
                // O and later change the builder text and repost; older versions change the
                // RemoteViews text and bar, then repost.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notifyBuilder.setContentTitle(app_name + "\t\t" + getString(R.string.MyCameraStringMix_ZhengZaiXiaZai));
                    notifyBuilder.setContentText(getString(R.string.MyCameraStringMix_ZhengZaiXiaZai) + "\t\t" + percent);
                    if (notification != null) {
                        notificationManager.notify(R.layout.mylayout_m20210508_item_uptate_notification, notification);
                    }
                } else {
                    contentView.setTextViewText(R.id.notificationPercent, percent);
                    contentView.setProgressBar(R.id.notificationProgress, 100, compareCount, false);
                    notification.contentView = contentView;
                    //发送通知
                    notificationManager.notify(R.layout.mylayout_m20210508_item_uptate_notification, notification);
                }
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        inputStream.close();
        tempOutput.close();
        // Reached only after the stream ends without an exception.
        isLoading = false;
        return downloadCount;
    }
}
