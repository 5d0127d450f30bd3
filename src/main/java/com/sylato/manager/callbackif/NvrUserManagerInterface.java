package com.sylato.manager.callbackif;

import com.sylato.bean.NvrUser;

/**
 * Results relayed by NvrUser_Manager to the screen that listens.
 */
public interface NvrUserManagerInterface {
    void getNvrUserList(boolean isSuc, NvrUser nvrUser);
    void addNvrUser(boolean isSuc);
    void delNvrUser(boolean isSuc);
    void editNvrUser(boolean isSuc);
}
