package com.sylato.manager.callbackif;

/**
 * Results relayed by SDCardInfoCallBck_Manager to the screen that listens.
 */
public interface SDCardInfoInterface {
    void getSDCardInfo(String uid, int which, int total_MB, int used_MB, int rec_day_cnt, int format, int status, int per);
}
