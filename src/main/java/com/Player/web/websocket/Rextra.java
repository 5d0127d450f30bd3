/*
 * Holds a millisecond timestamp t and a request key k that AesEncryptionUtil derives from the
 * session, nonce, app package name, WebRequest client settings, stype, t and sequence.
 */
package com.Player.web.websocket;

import android.content.Context;

import java.io.Serializable;

public class Rextra implements Serializable {

    public String k;
    public String t;

    public Rextra(Context mContext, int stype, int sequence, String session, String nonce) {
        t = String.valueOf(System.currentTimeMillis());
        String packageName = PackageUtils.getPackageName(mContext);

        k = AesEncryptionUtil.encryptRequestKey(session, WebRequest.aCustomFlag, packageName, nonce, WebRequest.aClientType, WebRequest.aClientId, String.valueOf(stype), t, String.valueOf(sequence));
    }
}
