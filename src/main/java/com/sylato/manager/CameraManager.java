package com.sylato.manager;

import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one MyCamera per device UID in a static map shared across the process, creating each
 * camera on first request and letting callers connect or disconnect cameras.
 */
public class CameraManager {

    // UID -> camera
    private static Map<String, MyCamera> cameraMap = new HashMap<>();
    private static boolean networkConnectionChanged ;

    public static MyCamera getCamera(DeviceInfo deviceInfo) {
        if(deviceInfo == null) {
            return null;
        }
        MyCamera camera = cameraMap.get(deviceInfo.UID);
        if (camera == null) {
            camera = new MyCamera(deviceInfo);
            cameraMap.put(deviceInfo.UID, camera);
        }
        // The cached camera's UUID is written back onto deviceInfo on every call, so both new and
        // repeat lookups fill it in.
        deviceInfo.UUID = camera.getUUID();
        return camera;
    }

    /**
     * Disconnects each cached camera but keeps it in the map, so getCamera later returns the same
     * object.
     */
    public static void closeAllCamera() {
        for (MyCamera camera : cameraMap.values()) {
            camera.disconnect();
        }
    }



    public static void OpenCamera(MyCamera camera) {
        camera.connect();
    }

    public static void setNetworkConnectionChanged(boolean networkConnectionChanged) {
        CameraManager.networkConnectionChanged = networkConnectionChanged;
    }
}
