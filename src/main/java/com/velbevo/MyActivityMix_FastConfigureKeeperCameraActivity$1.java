package com.velbevo;

import com.tj24.easywifi.wifi.WifiConnector;
import com.tj24.easywifi.wifi.WifiUtil;

/**
 * Wi-Fi connect result handler. Both success and a failure that still ended on the target network
 * go on to the WLAN device-add flow.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$1 implements WifiConnector.WifiConnectCallBack
{

    final MyActivityMix_FastConfigureKeeperCameraActivity this$0;

    MyActivityMix_FastConfigureKeeperCameraActivity$1(MyActivityMix_FastConfigureKeeperCameraActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public void onConnectSucess()
    {
        // This order matters: cancel the pending 65299, add the device, then post 2457.
        this$0.mHandler.removeMessages(65299);
        this$0.addDeviceWithWLAN();
        this$0.mHandler.sendEmptyMessage(2457);
    }

    /**
     * A reported failure is still treated as success if the phone is connected to mSsid anyway.
     */
    @Override
    public void onConnectFail(String message)
    {
        WifiUtil wifiUtil = new WifiUtil(this$0);
        // getSSID returns the name wrapped in double quotes, so mSsid is quoted before comparing.
        // For example, mSsid "Cam" matches "\"Cam\"". Nothing happens on any other failure.
        if (wifiUtil.isWiFiConnected() && ("\"" + this$0.mSsid + "\"").equals(wifiUtil.getSSID()))
        {
            this$0.mHandler.removeMessages(65299);
            this$0.addDeviceWithWLAN();
            this$0.mHandler.sendEmptyMessage(2457);
        }
    }
}
