/*
 * Collects push-related helpers that inspect the running app through ActivityManager and
 * PackageManager. Two foreground checks give the same answer from different sources: running
 * process importance and the top activity of the most recent task. getActivitiesClass lists a
 * package's manifest activities, loads each by name, and keeps only those that are Activity
 * subclasses. Each query method logs its outcome and returns false or an empty list instead of
 * throwing when the system has nothing to report.
 */
package com.rensatra.push.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.libs.play.Class_0604_NativeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推送相关的工具类
 */
public class Class_0604_AlarmUtils {

    public static boolean isReceived=true;
    /**
     * 打开推送
     */
    public static void openPush(Context mContext) {

    }

    /**
     * 是否在前台
     * @param mContext
     */
    public static boolean isAppProcessOnForeground(Context mContext){ //判断当前app是否在前台
        // Only a process whose name equals the package name counts, so processes named with a
        // suffix after the package never match.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as background.
        if (appProcesses == null){
            Log.i("isBackground", "处于后台");
            return  false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.i("isBackground", "处于前台");
                return true;
            }
        }
        Log.i("isBackground", "处于后台");
        return false;
    }
    /**
     * 是否在前台
     * @param context
     */
    public static boolean isAppOnForeground(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, so the answer depends solely on its top
        // activity.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if( runningTasks.size()>0){
            String classname = runningTasks.get(0).topActivity.getShortClassName();
            Log.i("isAppOnForeground1", classname);
            // True when the top activity belongs to this app's package.
            if (context.getPackageName().equals(runningTasks.get(0).topActivity.getPackageName())) {
                Log.i("isBackground", "处于前台");
                return true;
            }
        }
        Log.i("isBackground", "处于后台");

        Log.i("isAppOnForeground1", "isAppOnForeground1:"+false);
        return false;//非前台
    }



    /**
     * 取指定包名下的activities界面
     * @param context
     * @param packageName
     */
    public static List<Class> getActivitiesClass(final Context context, final String packageName){
        // Returned even when the package is not found, so callers get an empty list rather than an
        // exception.
        List<Class> activityClasses = new ArrayList<Class>();
        try{
            PackageManager pm = context.getPackageManager();
            //通过包管理器获得指定包名包含GET_ACTIVITIES的PackageInfo对象
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            //新建一个类对象等待写入Activity类信息
            Class activityClass = null ;
            // Null when the package declares no activities, which also yields an empty list.
            ActivityInfo[] activityInfos = packageInfo.activities;
            if (activityInfos != null){
                Log.d("getActivitiesClass", "Found " + activityInfos.length + " activity in the AndrodiManifest.xml");

                for(ActivityInfo activityInfo : activityInfos){
                    try {
                        // Loads through this class's loader, so names not visible to this app are
                        // logged and skipped rather than failing the whole scan.
                        activityClass = Class.forName(activityInfo.name);
                        //ActivityInfo中标签的名字为activityInfo.name， 将这个字段通过反射生成类对象。
                        if (Activity.class.isAssignableFrom(activityClass)){
                            //如果这个类是继承自Activity的则添加到列表中
                            activityClasses.add(activityClass);
                            Log.d("getActivitiesClass", activityInfo.name + "...OK");
                        }
                    }catch (ClassNotFoundException e){
                        Log.d("getActivitiesClass", "Class Not Found:" + activityInfo.name);
                    }
                }
                Log.d("getActivitiesClass", "Filter out, left " + activityClasses.size() + " activity," + Arrays.toString(activityClasses.toArray()));
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return activityClasses;
    }

    /**
     * 初始化push自定义配置builder
     * @param mContext
     * @param conf
     */
    public static void initCustomPushNotificationBuilder(Context mContext,
                                                         Class_0604_NativeConfig conf) {

    }





}
