package com.velbevo;

import android.content.Intent;
import android.provider.Settings;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.DialogUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.yilianap.MyActivityMix_VelbeVoApConnectActivity;

/**
 * Same confirm behaviour as the first connect callback's dialog: stop connecting, then take the
 * user to the TV AP screen or to system Wi-Fi settings.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$15$1$1 implements DialogUtil.Dialogcallback {
    final MyActivityMix_FastConfigureKeeperCameraActivity$15$1 this$2;


    MyActivityMix_FastConfigureKeeperCameraActivity$15$1$1(MyActivityMix_FastConfigureKeeperCameraActivity$15$1 outer) {
        this$2 = outer;
    }

    @Override
    public void commit() {
        // Marked stopped before either screen is launched.
        this$2.this$1.this$0.connectingStop = true;

        // TV builds open the AP connect screen with request code 1113.
        if (MyActivityMix_UbiaApplication.isTVPlatform) {
            Intent localIntent = new Intent(this$2.this$1.this$0, MyActivityMix_VelbeVoApConnectActivity.class);
            this$2.this$1.this$0.startActivityForResult(localIntent, 1113);
        } else {
            // Leaves the current Wi-Fi, restarts the WLAN add sequence, and then opens settings
            // under request code 4081.
            WiFiConnectionUtil.getInstance().disconnectedWiFi();
            this$2.this$1.this$0.mHandler.removeMessages(65299);
            this$2.this$1.this$0.addDeviceWithWLAN();
            this$2.this$1.this$0.mHandler.sendEmptyMessage(2457);
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            this$2.this$1.this$0.startActivityForResult(wifiSettingsIntent, 4081);
        }
    }

    /**
     * Cancel and dismiss do nothing, so the attempt state stays as it was.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void dissmiss() {
    }
}
