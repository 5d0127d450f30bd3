/*
 * Passes device password results to one LoginDeviceCallback listener: password check, new security
 * password, private-mode password check and reset. The listener here is an instance field, so it
 * must be set through setmCallback on the same object that getInstance returns. Every relay method
 * does nothing when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LoginDeviceCallback;

public class LoginDeviceCallback_Manager implements LoginDeviceCallback {
    private static LoginDeviceCallback_Manager manager;
    public static boolean isLog = true;
    private LoginDeviceCallback mCallback = null;

    public LoginDeviceCallback getCallback() {
        if (mCallback != null) {
            return mCallback;
        } else {
            return null;
        }
    }

    public void setmCallback(LoginDeviceCallback mCallback) {
        this.mCallback = mCallback;
    }

    public static LoginDeviceCallback_Manager getInstance() {
        // The null test and the creation both run while the class lock is held, so only the first
        // caller builds the instance.
        synchronized (LoginDeviceCallback_Manager.class) {
            if (manager == null) {
                synchronized (LoginDeviceCallback_Manager.class) {
                    manager = new LoginDeviceCallback_Manager();
                }
            }
        }
        return manager;
    }

    @Override
    public void charmPassword(String uid, boolean retSucess) {
        LoginDeviceCallback callback = getCallback();
        if (callback != null) {
            callback.charmPassword(uid, retSucess);
        }
    }

    @Override
    public void CallBack_SetNewSecurityPassword(String uid, boolean retSucess) {
        LoginDeviceCallback callback = getCallback();
        if (callback != null) {
            callback.CallBack_SetNewSecurityPassword(uid, retSucess);
        }
    }

    @Override
    public void checkPrivateModePassword(String uid, int fundType, boolean retSucess) {
        LoginDeviceCallback callback = getCallback();
        if (callback != null) {
            // fundType is passed through untouched, together with uid and the result flag.
            callback.checkPrivateModePassword(uid, fundType, retSucess);
        }
    }

    @Override
    public void resetPrivateModePassword(String uid, boolean retSucess) {
        LoginDeviceCallback callback = getCallback();
        if (callback != null) {
            callback.resetPrivateModePassword(uid, retSucess);
        }
    }

}
