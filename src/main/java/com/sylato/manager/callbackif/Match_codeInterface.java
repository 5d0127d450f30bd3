package com.sylato.manager.callbackif;

import com.sylato.manager.sSensorMatchCodeInfoType;

/**
 * Results relayed by PushMatchCode_Manager to the screen that listens.
 */
public interface Match_codeInterface {
    void push_MatchcodeSuccess(sSensorMatchCodeInfoType msg);
    void push_MatchcodeTimeout();
    void push_MatchcodeExist(sSensorMatchCodeInfoType msg);
    void push_MatchcodeInvalid();
}
