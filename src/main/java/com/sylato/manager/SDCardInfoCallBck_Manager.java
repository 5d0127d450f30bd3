/*
 * Relays SD card status reports to one listener that the app registers, through a single shared
 * instance obtained from getInstance. Callers register with setmCallback. Each getSDCardInfo
 * report is then forwarded with all eight values unchanged, and reports that arrive while no
 * listener is set are dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SDCardInfoInterface;

public class SDCardInfoCallBck_Manager implements SDCardInfoInterface{
    private static volatile SDCardInfoCallBck_Manager manager = null;
    private SDCardInfoInterface mCallback = null;

    private SDCardInfoCallBck_Manager() {
    }

    /**
     * Both branches return the same field, so the result is either the registered listener or
     * null.
     */
    public SDCardInfoInterface getCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    public void setmCallback(SDCardInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The outer lock already covers the whole check, so the inner block takes the same lock again,
     * and only one instance is created.
     */
    public static SDCardInfoCallBck_Manager getInstance(){
        synchronized (SDCardInfoCallBck_Manager.class) {
            if (manager == null) {
                synchronized (SDCardInfoCallBck_Manager.class) {
                    if (manager == null) {
                        manager = new SDCardInfoCallBck_Manager();
                    }
                }
            }
            return manager;
        }
    }


    @Override
    public void getSDCardInfo(String uid, int which, int total_MB, int used_MB, int rec_day_cnt, int format, int status, int per) {

        if (mCallback != null){
            mCallback.getSDCardInfo(uid,which,total_MB,used_MB,rec_day_cnt,format,status,per);
        }
    }
}
