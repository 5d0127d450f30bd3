/*
 * Collects Wi-Fi access point entries delivered one call at a time and hands the gathered list to
 * one registered WifiCallBackInterface. getSWifiApCallback with an entry appends it to
 * mSWifiApList and forwards the list only on a call where isLast is true and index is 1. The list
 * overload forwards its argument directly, passing an empty list for null. setmCallback must be
 * called before delivery, or the results are dropped. The forwarded list is the manager's own, so
 * later calls and clearWifiList change it.
 */
package com.ralvatia.messageManager;

import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

public class WifiApCallbackManager implements WifiCallBackInterface {
    public static boolean isLog = true;
    private static WifiApCallbackManager manager;
    List<AVIOCTRLDEFs.SWifiAp> mSWifiApList = new ArrayList<>();
    private WifiCallBackInterface mCallback = null;

    public WifiCallBackInterface getCallback() {
        if (this.mCallback != null) {
            return this.mCallback;
        }
        return null;
    }

    public void setmCallback(WifiCallBackInterface callback) {
        this.mCallback = callback;
    }

    /**
     * Both locks use the class object, so only one instance is ever created, on the first call.
     */
    public static WifiApCallbackManager getInstance() {
        synchronized (WifiApCallbackManager.class) {
            if (manager == null) {
                synchronized (WifiApCallbackManager.class) {
                    manager = new WifiApCallbackManager();
                }
            }
            return manager;
        }
    }

    public void getSWifiApCallback(AVIOCTRLDEFs.SWifiAp mSWifiAp, int index, int total, boolean isLast) {
        if (this.mSWifiApList == null) {
            this.mSWifiApList = new ArrayList<>();
        }
        // When total is 0 the list restarts, whatever the index: a call with index 2 and total 0
        // leaves only the given entry, or an empty list if that entry is null.
        if (total == 0) {
            this.mSWifiApList.clear();
        }
        if ((index == 3 || index == 2) && total == 0) {
            this.mSWifiApList.clear();
            if (mSWifiAp != null) {
                this.mSWifiApList.add(mSWifiAp);
            }
        } else if (mSWifiAp != null) {
            this.mSWifiApList.add(mSWifiAp);
        }
        // Only a call with isLast set can deliver the list, and only when index is 1; other calls
        // just accumulate entries.
        if (!isLast) {
            return;
        }
        if (index == 1 && this.mCallback != null) {
            this.mCallback.getSWifiApCallback(this.mSWifiApList);
        }
    }

    @Override
    public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (this.mCallback != null) {
            this.mCallback.getSWifiApCallback(list);
        }
    }

    public void clearWifiList() {
        if (this.mSWifiApList == null) {
            this.mSWifiApList = new ArrayList<>();
        }
        this.mSWifiApList.clear();
    }
}
