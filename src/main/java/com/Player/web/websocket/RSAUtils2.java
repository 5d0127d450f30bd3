/*
 * Calls an RSA-to-Base64 encryption routine of com.cryptlib.tool.ESEncAndDecTool through
 * reflection, so this class has no compile-time dependency on that library.
 */
package com.Player.web.websocket;

import java.lang.reflect.Method;

public class RSAUtils2 {

    /**
     * Returns the tool's Base64 string, null if the tool returned null, or an empty string if
     * loading or calling fails.
     */
    public static String encryptRSAForBase64(String content, String publicKeyStr, String algorithmName) {
        try {
            Class toolClass = Class.forName("com.cryptlib.tool.ESEncAndDecTool");
            Method getInstance = toolClass.getDeclaredMethod("getInstance");
            // getInstance is invoked with a null target, so it must be a static method.
            Object tool = getInstance.invoke(null);
            Method encrypt = toolClass.getDeclaredMethod("encryptRSAForBase64", new Class[]{String.class, String.class, String.class});
            String base64 = null;
            Object result = encrypt.invoke(tool, content, publicKeyStr, algorithmName);
            if (result != null) {
                base64 = (String) result;
            }
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
