/*
 * Receives a finished list of Wi-Fi access points in one call.
 */
package com.ralvatia.messageManagerInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;

public interface WifiCallBackInterface {
    void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list);
}
