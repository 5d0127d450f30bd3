package com.Player.web.websocket;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the camera SDK's AES helper: the fields are joined and AES-encrypted (ECB, PKCS5)
 * with the MD5 of the first argument as key, given back as Base64.
 */
public class AesEncryptionUtil {

	public static String encryptUser(String customFlag, int clientType, String clientId) {
		return encrypt(customFlag, clientType + "|" + clientId);
	}

	public static String encryptRequestKey(String session, String customFlag, String packageName, String nonce,
			int clientType, String clientId, String stype, String timeMillis, String sequence) {
		return encrypt(session, customFlag + "|" + packageName + "|" + nonce + "|" + clientType + "|" + clientId
				+ "|" + stype + "|" + timeMillis + "|" + sequence);
	}

	private static String encrypt(String key, String text) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			return Base64Utils.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			return "";
		}
	}
}
