/*
 * Shared constants for the add-device flow: integer codes for each way of configuring a camera,
 * codes for the device type being added, and string keys for the type code, SSID, IP address, scan
 * result and security mode.
 */
package object.p2pipcam.content;

public class AddDeviceContent {
    public static final String ENTERCONFIGWAY_CONFIG_STR = "ENTERCONFIGWAY_CONFIG_STR";
    /**
     * Sits outside the 240 to 250 range of the configuration codes, so it never collides with a
     * real one.
     */
    public static final int UNKNOW_CONFIG = -1;
    public static final int ENTERCONFIGWAY_WIFI_CONFIG = 240;
    public static final int ENTERCONFIGWAY_LAN_CONFIG = 241;
    public static final int ENTERCONFIGWAY_APMODE_CONFIG = 242;
    public static final int ENTERCONFIGWAY_WPS_CONFIG = 243;
    public static final int ENTERCONFIGWAY_by_HAND = 244;
    public static final int ENTERCONFIGWAY_by_SCAN = 245;

    public static final int ENTERCONFIGWAY_APWORKMODE_CONFIG = 246;

    /**
     * 让手机通过AP网络直连摄像机配置wifi
     */
    public static final int ENTERCONFIGWAY_AP_DIRECT_CONNECT = 247;

    /**
     * 支持低功耗蓝牙和wwwnet配置摄像机
     */
    public static final int ENTERCONFIGWAY_BLE = 248;

    /**
     * 支持二维码配置wifi
     */
    public static final int ENTERCONFIGWAY_by_QRCODE = 249;

    /**
     * 支持通过 BLE AND WWWNET 两种模式配置摄像机接入局域网
     */
    public static final int ENTERCONFIGWAY_BLE_ADD_WWWNET = 250;

    /**
     * Equals 4081, the same value as ADDTYPE_ADDIPC below.
     */
    public static final int START_SYSTEM_WIFILIST_SETTING = 0xff1;

    public static final String ADDTYPE_CONFIG_STR = "ADDTYPE_CONFIG_STR";

    /**
     * 0xb1 is 177.
     */
    public static final int ADDTYPE_ADDNVR = 0xb1;
    public static final int ADDTYPE_ADDIPC = 0xff1;

    /**
     * Unlike the keys below, its value is not its own name.
     */
    public static final String SSID_KEY_STR = "SSID_KEY_STR2";

    public static final String SSID_STR = "SSID_STR";
    public static final String STR_IP_STR = "STR_IP_STR";
    public static final String INT_IP_STR = "INT_IP_STR";
    public static final String SCANRESULT_STR = "SCANRESULT_STR";
    public static final String SECURITY_MODE = "SECURITY_MODE";
}
