package com.sylato.manager.callbackif;

/**
 * Results relayed by Session_Manager to the screen that listens.
 */
public interface SessionManagerInterface {
    void creatSessionChannel(boolean result);
    void exitSessionChannel(boolean result);
    void channelReCon(String session_code, boolean result);
}
