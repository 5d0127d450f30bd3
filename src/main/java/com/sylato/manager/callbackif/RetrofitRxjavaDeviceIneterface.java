package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;

import java.util.List;

/**
 * Declares the callbacks that deliver results of device account requests: device info and lists,
 * property edits, and adding, deleting, sharing and password changes. These report the device uid
 * and an isAdminUid flag.
 */
public interface RetrofitRxjavaDeviceIneterface {
    void getDeviceInfoCallback(DeviceInfo deviceInfo);
    void editDevicePropertiesCallback(boolean isCanLook);
    void getAllDeviceListCallback(List<DeviceInfo> list);
    void addDeviceCallback(String uid,boolean isAdminUid);
    void delDeviceCallback(String uid,boolean isAdminUid);


    void addShareDeviceCallback(String uid,boolean isAdminUid);
    void getSharelistCallback(List<ShareDevice> list);

    void changeDevicePwdCallback(String uid,boolean isAdminUid);

}
