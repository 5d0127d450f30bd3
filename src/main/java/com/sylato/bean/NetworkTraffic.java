/*
 * Keeps app-wide traffic counters and a limit in static fields, which every caller shares without
 * locking.
 */
package com.sylato.bean;

/**
 * 设置流量值
 */
public class NetworkTraffic {
    /**
     * 上传流量值
     */
    public static double UploadTraffic;
    /**
     * 下载流量值
     */
    public static double DownloadTraffic;
    /**
     * 总流量值
     */
    public static double totalSize;
    /**
     * 流量值最大值
     */
    private static double maxSize;
    /**
     * 是否超出流量值
     */
    public static boolean isOverweight(){
        // Returns true once upload plus download reaches maxSize. Before setMaxSize runs, maxSize
        // is 0, so any traffic counts as over.
        double size = maxSize -  (UploadTraffic + DownloadTraffic);
        return !(size > 0);
    }
    /**
     * 是否允许统计
     */
    public static boolean isMonitoring = false;
    /**是否暂停监听*/
    public static boolean isSuspendMonitoring = false;
    public static void setMaxSize(int size){
        // Multiplies by 1024 * 1024 in long arithmetic, so 5 becomes 5242880.
        maxSize = size * 1024L * 1024;
    }

}
