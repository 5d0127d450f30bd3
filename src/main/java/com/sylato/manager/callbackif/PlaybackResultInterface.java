package com.sylato.manager.callbackif;

/**
 * Results relayed by PlayBackResult_Manager to the screen that listens.
 */
public interface PlaybackResultInterface {
    void push_PlaybackResult(int Result, int PlaybackControlCmd, int avIndex);
}
