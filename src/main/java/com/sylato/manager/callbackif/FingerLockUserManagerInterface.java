package com.sylato.manager.callbackif;

import com.sylato.bean.FingerLockBean;

/**
 * Results relayed by FingerLockUserManagerCallback to the screen that listens.
 */
public interface FingerLockUserManagerInterface {
    void getFingerLockUsersList(boolean isSuccess,FingerLockBean fingerLockBean);
    void addFingerLockUser(boolean isSuccess,int userId);
    void editFingerLockUser(boolean isSuccess);
    void delFingerLockUser(boolean isSuccess);
    void openLockCallback(boolean isSuccess);
}
