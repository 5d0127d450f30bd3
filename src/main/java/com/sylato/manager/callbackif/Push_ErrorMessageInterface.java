package com.sylato.manager.callbackif;

/**
 * Results relayed by Push_ErrorMessageCallback_Manager to the screen that listens.
 */
public interface Push_ErrorMessageInterface {
    void push_ErrorMessage(String uid, int ErrorCode);
}
