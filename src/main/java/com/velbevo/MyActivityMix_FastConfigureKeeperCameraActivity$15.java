package com.velbevo;

import com.tj24.easywifi.wifi.WifiConnector;
import com.tj24.easywifi.wifi.WifiUtil;
import com.sylato.util.LogHelper;

/**
 * Connect callback that logs each result with connectingStop, connectingWiFI and mSsid.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$15 implements WifiConnector.WifiConnectCallBack {
    final MyActivityMix_FastConfigureKeeperCameraActivity this$0;


    MyActivityMix_FastConfigureKeeperCameraActivity$15(MyActivityMix_FastConfigureKeeperCameraActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onConnectSucess() {
        // Success runs the same sequence as the other paths: cancel 65299, add the device over
        // WLAN, post 2457.
        this$0.mHandler.removeMessages(65299);
        this$0.addDeviceWithWLAN();
        this$0.mHandler.sendEmptyMessage(2457);
        LogHelper.d("mWiFiConnectionInterface>>>>>>onConnectSucess:  connectingStop:" + this$0.connectingStop + "  connectingWiFI:" + this$0.connectingWiFI + "  mSsid:" + this$0.mSsid);
    }

    /**
     * Failure still proceeds if the device ended up on mSsid. Otherwise it asks the user to switch
     * networks.
     */
    @Override
    public void onConnectFail(String message) {
        LogHelper.d("mWiFiConnectionInterface>>>>>>onConnectFail:" + message + "  connectingStop:" + this$0.connectingStop + "  connectingWiFI:" + this$0.connectingWiFI + "  mSsid:" + this$0.mSsid);
        WifiUtil wifiUtil = new WifiUtil(this$0);
        // Android reports the SSID in double quotes, so mSsid is wrapped to match.
        if (wifiUtil.isWiFiConnected() && ("\"" + this$0.mSsid + "\"").equals(wifiUtil.getSSID())) {
            this$0.mHandler.removeMessages(65299);
            this$0.addDeviceWithWLAN();
            this$0.mHandler.sendEmptyMessage(2457);
        } else {
            // The callback may arrive off the main thread, so the dialog is posted with
            // runOnUiThread.
            this$0.runOnUiThread(new MyActivityMix_FastConfigureKeeperCameraActivity$15$1(this));
        }
    }
}
