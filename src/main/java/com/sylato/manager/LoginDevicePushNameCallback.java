/*
 * Delivers the push name reported for a device uid, through a lazily created single instance, to
 * one registered LoginDevicePushNameInterface listener. The listener is stored statically, so each
 * setCallback call replaces it for all users, and setCallback(null) stops delivery.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LoginDevicePushNameInterface;

public class LoginDevicePushNameCallback implements LoginDevicePushNameInterface {
    private static LoginDevicePushNameCallback mLoginDevicePushNameCallback;
    private static LoginDevicePushNameInterface mLoginDevicePushNameInterface;

    public static LoginDevicePushNameCallback getInstance() {
        // Every call locks the class before testing, so the instance is built once.
        synchronized (LoginDevicePushNameCallback.class) {
            if (mLoginDevicePushNameCallback == null) {
                mLoginDevicePushNameCallback = new LoginDevicePushNameCallback();
            }
        }
        return mLoginDevicePushNameCallback;
    }

    private LoginDevicePushNameCallback(){}

    public void setCallback(LoginDevicePushNameInterface loginDevicePushNameInterface){
        mLoginDevicePushNameInterface = loginDevicePushNameInterface;
    }

    public LoginDevicePushNameInterface getCallback(){
        if (mLoginDevicePushNameInterface != null){
            return mLoginDevicePushNameInterface;
        }else {
            return null;
        }
    }


    @Override
    public void getLoginDevicePushNameCallback(String uid, String loginDevicePushName) {
        // Both uid and the name are forwarded as received, and nothing here checks them for null
        // or empty.
        LoginDevicePushNameInterface loginDevicePushNameInterface = getCallback();
        if (loginDevicePushNameInterface != null){
            loginDevicePushNameInterface.getLoginDevicePushNameCallback(uid,loginDevicePushName);

        }
    }
}
