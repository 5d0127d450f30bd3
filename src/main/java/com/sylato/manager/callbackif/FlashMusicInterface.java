package com.sylato.manager.callbackif;

/**
 * Results relayed by FlashMusicCallbackImp to the screen that listens.
 */
public interface FlashMusicInterface {
    void setFlashMusicCallback(String devId, boolean isSuccess);
    void getFlashMusicCallback(String devId, boolean isSuccess, int msgresult);
}
