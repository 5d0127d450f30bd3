package com.sylato.fragment;

import android.app.Activity;
import android.util.Log;

import com.tj24.easywifi.wifi.WifiConnector;
import com.sylato.util.ThreadUtil;

/**
 * Callback for the hotspot connection attempt; both outcomes clear connectingHotSpot so another
 * attempt can start.
 */
class HotSpotConnectCallback implements WifiConnector.WifiConnectCallBack {
    @Override
    public void onConnectSucess() {
        // Removes message 65299 before the reconnect starts, so its handling does not also run
        // after a successful connection.
        mainCameraFragment.mHandler.removeMessages(65299);
        mainCameraFragment.connectingHotSpot = false;
        Log.i("onConnectFail"," 连接 热点 callBack.onConnectSucess 1111");
        // The BLE stop calls and the reconnect run on a worker thread, keeping them off the
        // calling thread.
        ThreadUtil.INST.excute(new ReconnectTask(this));
    }

    @Override
    public void onConnectFail(String error) {
        mainCameraFragment.connectingHotSpot = false;
        Log.i("onConnectFail"," 连接 热点 callBack.onConnectFail 1111");
        // A fragment left meanwhile (no activity) shows no dialog.
        Activity activity = mainCameraFragment.getActivity();
        if (activity != null)
            activity.runOnUiThread(new ShowWifiFailDialogTask(this));

    }

    final MainCameraFragment mainCameraFragment;
    HotSpotConnectCallback(MainCameraFragment fragment) {
        mainCameraFragment = fragment;
    }


}
