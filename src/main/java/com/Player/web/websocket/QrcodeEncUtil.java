/*
 * Passes QR code text to the native SDK and returns its info, or an empty string instead of null.
 */
package com.Player.web.websocket;

import com.stream.TsSdkProtocol;

public class QrcodeEncUtil {
    public static String decrypt(String qrcode)
    {
        String info = TsSdkProtocol.GetQrcodeInfo(qrcode);
        return info != null ? info : "";
    }
}
