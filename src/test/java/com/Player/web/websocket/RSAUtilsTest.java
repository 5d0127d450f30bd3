/*
 * Round-trips data through RSAUtils and RSAUtils2 with the key pair that TsSdkProtocol supplies.
 * Local data is encrypted and decrypted by RSAUtils itself. Network data encrypted by RSAUtils
 * opens with the local decryptor, because one pair serves both. A reply that the test encrypts
 * with the private key must come back through NetDataDecryptWithRSA. RSAUtils2's output is checked
 * by decrypting it with the JDK's own cipher.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.stream.TsSdkProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

	@Test
	public void localAndNetworkDataRoundTrip() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Ten 11-character entries and twenty 12-character entries make 350 bytes, which needs
		// three 117-byte blocks, so the block splitting is exercised.
		for (int i = 0; i < 30; i++) {
			sb.append("<cfg id=").append(i).append("/>");
		}
		String xml = sb.toString(); // several 117-byte blocks
		String enc = RSAUtils.localDataEncryptWithRSA(xml);
		assertNotEquals(xml, enc);
		assertEquals(xml, RSAUtils.localDataDecryptWithRSA(enc));
		// The key text's "-1-" markers become carriage returns for the public key and are dropped
		// for the private key below.
		String pub = new TsSdkProtocol().GetLocalDataRsaPublicKey().replace("-1-", "\r");
		assertEquals("abc", RSAUtils.localDataDecryptWithRSA(RSAUtils.localDataEncryptWithRSA("abc", pub)));
		// 128 bytes is one block of a 1024-bit key, so a three-byte input yields exactly one
		// block.
		assertEquals(128, Base64Utils.decode(RSAUtils.localDataEncryptWithRSASCS("abc")).length);

		// network data: the stand-in's one key pair also plays the server's
		String priv = new TsSdkProtocol().GetLocalDataRsaPrivateKey().replace("-1-", "");
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
		// which the basic decoder would reject.
		PrivateKey serverKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(priv)));
		assertEquals(xml, RSAUtils.localDataDecryptWithRSA(RSAUtils.NetDataEncryptWithRSA(xml)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, serverKey);
		// A PKCS#1 block encrypted with the private key opens only with the public key, so
		// NetDataDecryptWithRSA must use the public half. The reply goes in as Base64 text.
		String reply = Base64Utils.encode(cipher.doFinal("{\"e\":200}".getBytes()));
		assertEquals("{\"e\":200}", RSAUtils.NetDataDecryptWithRSA(reply));

	}

	@Test
	public void rsaUtils2EncryptsThroughItsLibrary() throws Exception {
		String pub = new TsSdkProtocol().GetLocalDataRsaPublicKey().replace("-1-", "\r");
		String priv = new TsSdkProtocol().GetLocalDataRsaPrivateKey().replace("-1-", "");
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(priv)));
		String enc = RSAUtils2.encryptRSAForBase64("Garage PIN 4711", pub, "RSA/ECB/PKCS1Padding");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The basic decoder would throw on a line break, so this also shows that RSAUtils2's
		// Base64 has none.
		assertEquals("Garage PIN 4711", new String(cipher.doFinal(Base64.getDecoder().decode(enc)), "UTF-8"));
		// a key text that is no key: the library throws, RSAUtils2 answers ""
		assertEquals("", RSAUtils2.encryptRSAForBase64("abc", "bm8ga2V5", "RSA/ECB/PKCS1Padding"));
	}
}
