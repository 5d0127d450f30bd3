package com.velbevo;

import android.content.Intent;
import android.provider.Settings;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.DialogUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.yilianap.MyActivityMix_VelbeVoApConnectActivity;

/**
 * Dialog callback for the "cannot connect" prompt. Confirming stops the connect attempt and sends
 * the user on to set up the network by hand.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$1$1$1 implements DialogUtil.Dialogcallback {
    final MyActivityMix_FastConfigureKeeperCameraActivity$1$1 this$2;


    MyActivityMix_FastConfigureKeeperCameraActivity$1$1$1(MyActivityMix_FastConfigureKeeperCameraActivity$1$1 outer) {
        this$2 = outer;
    }

    @Override
    public void commit() {
        // Set first, so that work checking connectingStop sees the attempt as stopped before
        // either branch starts a new screen.
        this$2.this$1.this$0.connectingStop = true;

        // On TV builds the AP connect screen is opened in place of the system Wi-Fi settings.
        if (MyActivityMix_UbiaApplication.isTVPlatform) {
            Intent localIntent = new Intent(this$2.this$1.this$0, MyActivityMix_VelbeVoApConnectActivity.class);
            this$2.this$1.this$0.startActivityForResult(localIntent, 1113);
        } else {
            // The non-TV branch drops the current Wi-Fi, clears any pending 65299 message, starts
            // the WLAN add flow, posts 2457, and then opens system Wi-Fi settings. This is the
            // same handler sequence the connect-success path uses.
            WiFiConnectionUtil.getInstance().disconnectedWiFi();
            // Removing 65299 before adding the device keeps a queued 65299 from firing after the
            // WLAN flow has started.
            this$2.this$1.this$0.mHandler.removeMessages(65299);
            this$2.this$1.this$0.addDeviceWithWLAN();
            this$2.this$1.this$0.mHandler.sendEmptyMessage(2457);
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Request code 4081 marks the return from system Wi-Fi settings in onActivityResult.
            this$2.this$1.this$0.startActivityForResult(wifiSettingsIntent, 4081);
        }
    }

    /**
     * Cancel and dismiss leave connectingStop and the handler queue unchanged.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void dissmiss() {
    }
}
