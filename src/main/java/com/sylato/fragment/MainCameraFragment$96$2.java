package com.sylato.fragment;

import com.sylato.util.DialogUtil;
import com.wise.dedian.R;

//连接热点失败
class ShowWifiFailDialogTask implements Runnable {
    /**
     * Must be posted to the UI thread because it builds a dialog; the dialog offers to open the
     * system Wi-Fi settings.
     */
    @Override
    public void run() {
        DialogUtil.getInstance().showDelDialog(callback.mainCameraFragment.getActivity(),callback.mainCameraFragment.getString(R.string.MyCameraStringMix_LianJieBuShang),callback.mainCameraFragment.getString(R.string.MyCameraStringMix_WeiChengGongLianJieSheBIPC_RDWiFiQZXLJSBWiFi), new WifiSettingsDialogCallback(this));
    }

    final HotSpotConnectCallback callback;
    ShowWifiFailDialogTask(HotSpotConnectCallback callback) {
        this.callback = callback;
    }
}
