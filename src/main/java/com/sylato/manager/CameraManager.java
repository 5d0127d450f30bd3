package com.sylato.manager;

import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry of cameras keyed by UID; its state is shared across the whole process.
 */
public class CameraManager {

    // UID -> camera
    private static Map<String, MyCamera> cameraMap = new HashMap<>();
    private static boolean networkConnectionbChannged ;

    public static MyCamera getCamera(DeviceInfo deviceInfo) {
        if(deviceInfo == null) {
            return null;
        }
        // A UID that has no entry gives null here, and reading its UUID then throws.
        MyCamera camera = cameraMap.get(deviceInfo.UID);
        deviceInfo.UUID = camera.getUUID();
        return camera;
    }

    public static void closeAllCamera() {
        for (MyCamera camera : cameraMap.values()) {
        }
    }



    public static void OpenCamera(MyCamera camera) {

    }

    public static void setNetworkConnectionbChannged(boolean networkConnectionbChannged) {
        CameraManager.networkConnectionbChannged = networkConnectionbChannged;
    }
}
