package com.velbevo;

import com.sylato.util.DialogUtil;
import com.wise.dedian.R;

/**
 * Posted to the UI thread to show the "cannot connect" dialog for the target SSID.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$1$1 implements Runnable {
    final MyActivityMix_FastConfigureKeeperCameraActivity$1 this$1;


    MyActivityMix_FastConfigureKeeperCameraActivity$1$1(MyActivityMix_FastConfigureKeeperCameraActivity$1 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        // Skips the dialog once the activity is destroyed, because showing one on a dead activity
        // would fail.
        if (!this$1.this$0.isDestroyed()) {
            // The message is the warning text, three spaces, then mSsid.
            DialogUtil.getInstance().showDelDialog(this$1.this$0, this$1.this$0.getString(R.string.MyCameraStringMix_LianJieBuShang),
                    this$1.this$0.getString(R.string.MyCameraStringMix_DangQianWiFiYSBSLWiFiBYZQQHD) + "   " + this$1.this$0.mSsid,
                    new MyActivityMix_FastConfigureKeeperCameraActivity$1$1$1(this));
        }
    }
}
