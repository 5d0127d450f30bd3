/*
 * Maps a device ID (DID) to a display name and a low-power flag by matching model codes as
 * substrings. Two UIFuntionUtil checks override the name for every DID.
 */
package com.sylato.util;

import com.sylato.MyActivityMix_UbiaApplication;
import com.wise.dedian.R;

public class DeviceTypeName {

    /**
     * Branches are tried in order and the first match wins. For example, a DID containing both
     * "SAS1" and "C12" gets the ZhiNengMenSuo string. C31 and C32 yield the same string as the
     * default. DID is read only when both UIFuntionUtil checks are false, and a null DID then
     * throws NullPointerException.
     */
    public static String getDeviceModeName(String DID) {
        String deviceModeName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_SheXiangJi);
        if (UIFuntionUtil.isSineojiName()) {
            deviceModeName = "Sineoji";
        } else if (UIFuntionUtil.isHunttingName()) {
            deviceModeName = "RD4000";
        } else if (DID.contains("SAS1")) {
            deviceModeName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_ZhiNengMenSuo);
        } else if (DID.contains("C15") || DID.contains("C14") || DID.contains("C13") || DID.contains("C12")) {
            deviceModeName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_ZhiNengMenLing);
        } else if (DID.contains("C31") ) {
            deviceModeName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_SheXiangJi);
        } else if (DID.contains("C32") ) {
            deviceModeName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_SheXiangJi);
        }
        return deviceModeName;
    }

    /**
     * Returns true for each code that getDeviceModeName matches, without the UIFuntionUtil checks.
     * contains matches anywhere, so a DID such as "AC310" counts as C31.
     */
    public static boolean isLowPowerDevice(String DID) {
        if (DID.contains("SAS1") || DID.contains("C15") || DID.contains("C14") || DID.contains("C13") || DID.contains("C12") || DID.contains("C31") || DID.contains("C32")) {
            return true;
        } else {
            return false;
        }
    }
}
