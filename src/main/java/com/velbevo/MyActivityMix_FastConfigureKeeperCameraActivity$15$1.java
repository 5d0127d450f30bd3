package com.velbevo;

import com.sylato.util.DialogUtil;
import com.wise.dedian.R;

/**
 * Shows the numbered "cannot connect" dialog used when a connect attempt fails off the target
 * network.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$15$1 implements Runnable {
    final MyActivityMix_FastConfigureKeeperCameraActivity$15 this$1;


    MyActivityMix_FastConfigureKeeperCameraActivity$15$1(MyActivityMix_FastConfigureKeeperCameraActivity$15 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        // Guards against showing a dialog after the activity has been destroyed.
        if (!this$1.this$0.isDestroyed()) {
            // The text reads "1." plus the warning, two spaces and mSsid, then on a new line the
            // FanHui2 string.
            DialogUtil.getInstance().showDelDialog(this$1.this$0, this$1.this$0.getString(R.string.MyCameraStringMix_LianJieBuShang),
                    "1." + this$1.this$0.getString(R.string.MyCameraStringMix_DangQianWiFiYSBSLWiFiBYZQQHD) + "  " + this$1.this$0.mSsid
                            + "\n" + this$1.this$0.getString(R.string.MyCameraStringMix_FanHui2), new MyActivityMix_FastConfigureKeeperCameraActivity$15$1$1(this));
        }
    }
}
