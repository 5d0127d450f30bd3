package com.sylato.manager.callbackif;

/**
 * Results relayed by LoginDeviceCallback_Manager to the screen that listens.
 */
public interface LoginDeviceCallback {
    void charmPassword(String uid, boolean retSucess);
    void CallBack_SetNewSecurityPassword(String uid, boolean retSucess);
    void checkPrivateModePassword(String uid, int fundType, boolean retSucess);
    void resetPrivateModePassword(String uid, boolean retSucess);
}
