/*
 * Holds the integer codes for device-control requests: get/set operation codes, response codes,
 * business and command numbers, and sub-codes for device management, storage and update checks.
 * The groups reuse small numbers, so a value such as 1 or 2 means something only next to the group
 * it is read with.
 */
package com.Player.Core.CoustomFun.Entity;

public class DevOpCodeDef {
    //通用操作码
    public static int OP_CODE_GET = 0;
    public static int OP_CODE_SET = 1;

    //通用反馈码(正数：对应具体功能的返回code，负数表示公共提示)
    public static int RESPONSE_SUCCESS = 1;
    /**
     * Zero is failure; negative values are shared notices that can come back for any function,
     * while positive values are function-specific.
     */
    public static int RESPONSE_FAIL = 0;
    public static int RESPONSE_NOT_SUPPORT = -1;

    //设备管理业务
    public static int DEVICE_MANAGEMENT = 11;
    /**
     * Sub-codes under DEVICE_MANAGEMENT (11); storage reuses the same 1 and 2 under
     * STORAGE_MESSAGE (9).
     */
    public static int DEVICE_RESTART = 1;// 设备重启
    public static int DEVICE_RESTORE_FACTORY = 2; //恢复出厂设置

    //查询支持的自定义功能
    public static int GET_SUPPORT_FUNCTION_LIST = 1;

    //自定义功能业务
    public static int CUSTOM_FUNC_COMMAND = 66051; //自定义功能命令字

    //设备管理命令字
    public static int CODE_CONFIG = 2;  //配置项配置
    public static int WIRED_NET_CONFIG = 3;  //有线网络
    public static int WIFI_NET_CONFIG = 4;  //wifi网络

    //设备消息
    public static int DEVICE_MESSAGE = 7;

    //设备计划消息
    public static int RECORD_PLAN = 8;

    //存储消息
    public static int STORAGE_MESSAGE = 9;
    public static int STORAGE_GET_INFO = 1; //获取存储信息
    public static int STORAGE_FORMAT = 2; //存储格式化

    //视频文件消息
    public static int REMOTE_RECORD = 18; //查询远程录像文件
    public static int REMOTE_SNAP = 19; //查询抓图文件

    //图片管理
    public static int IMAGE_MANAGEMENT = 20;

    public static int CHECK_UPDATE = 21;  //检查版本更新
    public static int REQUEST_UPDATE = 22; //请求更新
    public static int GET_UPDATE_PROGRESS = 23; //获取升级进度


}
