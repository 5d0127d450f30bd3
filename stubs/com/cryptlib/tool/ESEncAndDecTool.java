package com.cryptlib.tool;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the outside crypto library that RSAUtils2 reaches by name (not served by Maven Central):
 * the two members it calls, doing the real work with the JDK.
 */
public class ESEncAndDecTool {
	private static final ESEncAndDecTool instance = new ESEncAndDecTool();

	public static ESEncAndDecTool getInstance() {
		return instance;
	}

	/** Encrypts content with the X.509 public key given in Base64 (line breaks allowed); the result in Base64. */
	public String encryptRSAForBase64(String content, String publicKeyStr, String algorithmName) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKeyStr)));
		Cipher cipher = Cipher.getInstance(algorithmName);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes("UTF-8")));
	}
}
