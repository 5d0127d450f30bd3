package com.velbevo;

import android.content.Intent;
import android.provider.Settings;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.DialogUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.yilianap.MyActivityMix_VelbeVoApConnectActivity;

/**
 * Confirm handler for the dialog built by the second runnable. Its steps are identical to the
 * other confirm handlers.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$15$2$1 implements DialogUtil.Dialogcallback {
    final MyActivityMix_FastConfigureKeeperCameraActivity$15$2 this$2;


    MyActivityMix_FastConfigureKeeperCameraActivity$15$2$1(MyActivityMix_FastConfigureKeeperCameraActivity$15$2 outer) {
        this$2 = outer;
    }

    @Override
    public void commit() {
        // Stops the attempt before any new screen starts.
        this$2.this$1.this$0.connectingStop = true;

        // TV builds go to the AP connect screen (request code 1113). Other builds leave the
        // current Wi-Fi and open system settings (request code 4081).
        if (MyActivityMix_UbiaApplication.isTVPlatform) {
            Intent localIntent = new Intent(this$2.this$1.this$0, MyActivityMix_VelbeVoApConnectActivity.class);
            this$2.this$1.this$0.startActivityForResult(localIntent, 1113);
        } else {
            WiFiConnectionUtil.getInstance().disconnectedWiFi();
            // 65299 is removed before the WLAN flow starts, and 2457 is posted after it.
            this$2.this$1.this$0.mHandler.removeMessages(65299);
            this$2.this$1.this$0.addDeviceWithWLAN();
            this$2.this$1.this$0.mHandler.sendEmptyMessage(2457);
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            this$2.this$1.this$0.startActivityForResult(wifiSettingsIntent, 4081);
        }
    }

    /**
     * Cancel and dismiss keep the current state.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void dissmiss() {
    }
}
