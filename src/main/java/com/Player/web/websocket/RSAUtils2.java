package com.Player.web.websocket;

import java.lang.reflect.Method;

/**
 * Calls the optional ESEncAndDecTool library through reflection, so this class compiles and loads
 * even when that library is absent.
 */
public class RSAUtils2 {

    public static String encryptRSAForBase64(String content, String publicKeyStr, String algorithmName) {
        try {
            Class ESEncAndDecToolClass = Class.forName("com.cryptlib.tool.ESEncAndDecTool");
            Method method = ESEncAndDecToolClass.getDeclaredMethod("getInstance");
            Object obj = method.invoke(null);
            Method m = ESEncAndDecToolClass.getDeclaredMethod("encryptRSAForBase64", new Class[]{String.class, String.class, String.class});
            String base64 = null;
            Object obj1 = m.invoke(obj, content, publicKeyStr, algorithmName);
            if (obj1 != null) {
                base64 = (String) obj1;
            }
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" if the library or method is missing or throws; returns null if the call
        // itself returned null.
        return "";
    }
}
