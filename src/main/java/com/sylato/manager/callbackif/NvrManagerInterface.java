package com.sylato.manager.callbackif;

import android.graphics.Bitmap;
import com.sylato.bean.DeviceInfo;

/**
 * Results relayed by Nvr_Manager to the screen that listens.
 */
public interface NvrManagerInterface {
    void searchNvrDeviceInfo(boolean searchEnd, DeviceInfo deviceInfo);
    void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo deviceInfo);
    void addNvrDevice(String uid, boolean result);
    void delNvrDevice(String uid, boolean result);
    void editNvrDevice(String uid, boolean result);
    void getNvrInfo(String uid, boolean result, int nvrMaxChannelNs, int nvrApMode);
    void getNvrApAccout(String SSID, String pwd, boolean isEnd);
    void startApConnectionListener(boolean result);
    void nvrChildConectInfo(DeviceInfo deviceInfo, int conectionState);
    void replaceNvrChildChannel(boolean result);
    void startPlayLive(boolean result);
    void editNvrDevicePwd(String uid, boolean isSuccess);
    void getNvrChildDeviceConnectionState(String uid, int channelState, int channelIndex, int connectionState, boolean isEnd);
    void channelHasNewChange(String uid);
    void getNvrChildDeviceCurrentImg(String uid, int channelIndex, Bitmap bitmap);
}
