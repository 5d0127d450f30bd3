package com.sylato.fragment;

import com.clj.blesample.BLEHelper;

/**
 * Runs on a worker thread once the hotspot connection succeeds, then reconnects the selected
 * device.
 */
class ReconnectTask implements  Runnable {
    @Override
    public void run() {
        //回应Wifi连接成功，关闭来自IPC的两个BLE服务
        BLEHelper.getInstance().stopbleGetAPStateSend();
        BLEHelper.getInstance().stopbleGetUIDSend();
        // Reconnects using whatever selectedDevice holds when this task runs, not when it was
        // queued.
        callback.mainCameraFragment.ReconnectOne(callback.mainCameraFragment.selectedDevice);
    }

    final HotSpotConnectCallback callback;
    ReconnectTask(HotSpotConnectCallback callback) {
        this.callback = callback;
    }
}
