package com.velbevo;

import com.sylato.util.DialogUtil;
import com.wise.dedian.R;

/**
 * Builds the same dialog text as the first runnable but attaches its own confirm handler.
 */
class MyActivityMix_FastConfigureKeeperCameraActivity$15$2 implements Runnable {
    final MyActivityMix_FastConfigureKeeperCameraActivity$15 this$1;


    MyActivityMix_FastConfigureKeeperCameraActivity$15$2(MyActivityMix_FastConfigureKeeperCameraActivity$15 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        // Does nothing once the activity is destroyed.
        if (!this$1.this$0.isDestroyed()) {
            // The layout is "1." plus the warning and SSID, then a line break and the FanHui2
            // text.
            DialogUtil.getInstance().showDelDialog(this$1.this$0, this$1.this$0.getString(R.string.MyCameraStringMix_LianJieBuShang),
                    "1." + this$1.this$0.getString(R.string.MyCameraStringMix_DangQianWiFiYSBSLWiFiBYZQQHD) + "  " + this$1.this$0.mSsid
                            + "\n" + this$1.this$0.getString(R.string.MyCameraStringMix_FanHui2),
                    new MyActivityMix_FastConfigureKeeperCameraActivity$15$2$1(this));
        }
    }
}
