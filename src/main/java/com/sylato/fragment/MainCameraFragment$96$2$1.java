package com.sylato.fragment;

import android.content.Intent;
import android.provider.Settings;

import com.sylato.util.DialogUtil;

/**
 * Every path removes message 65299 from the fragment handler, so the pending message is not
 * delivered after the user has answered the dialog.
 */
class WifiSettingsDialogCallback implements DialogUtil.Dialogcallback {
    @Override
    public void cancel() {
        DialogUtil.getInstance().dismissDialog();
        if(task.callback.mainCameraFragment.mLoadingDialog != null)
         task.callback.mainCameraFragment.mLoadingDialog.dismiss();
        task.callback.mainCameraFragment.mHandler.removeMessages(65299);
    }

    @Override
    public void commit() {
        DialogUtil.getInstance().dismissDialog();
        if(task.callback.mainCameraFragment.mLoadingDialog != null)
         task.callback.mainCameraFragment.mLoadingDialog.dismiss();
        task.callback.mainCameraFragment.mHandler.removeMessages(65299);
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Request code 4081 lets the fragment recognise its return from the system Wi-Fi settings.
        task.callback.mainCameraFragment.startActivityForResult(intent,4081);
    }

    @Override
    public void dissmiss() {
        // The dialog is already closing here, so only the pending message is removed.
        task.callback.mainCameraFragment.mHandler.removeMessages(65299);
    }

    final ShowWifiFailDialogTask task;
    WifiSettingsDialogCallback(ShowWifiFailDialogTask task){
        this.task = task;
    }
}
