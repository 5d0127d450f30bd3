/*
 * Encrypts and decrypts strings with RSA in PKCS#1 mode, splitting input into blocks because one
 * RSA operation accepts only a bounded number of bytes. The public entry points get Base64 key
 * text from a shared TsSdkProtocol that is created on first use, from a caller argument, or from a
 * fixed constant. They turn that text into a key object, run the block loop, and pass the bytes
 * through Base64 on the way out or in. The private parse and read helpers build X.509 public or
 * PKCS#8 private keys, replacing low-level failures with plain Exceptions that carry Chinese
 * messages.
 */
package com.Player.web.websocket;

import com.stream.TsSdkProtocol;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils
{
    public static final int HTTP_ENCRYPT_NONE = 1;

    public static final int HTTP_ENCRYPT_RSA = 2;

    public static final int RSA_TYPE_LOCAL_DATA_KEY = 1;

    public static final int RSA_TYPE_NET_DATA_KEY = 0;

    /**
     * Key algorithm name given to KeyFactory when building both public and private keys.
     */
    private static String algorithm = "RSA";

    /**
     * Shared protocol object that supplies stored key text; each public entry point creates it if
     * it is still null and reuses it afterwards.
     */
    public static TsSdkProtocol Newstreamparser;

    /**
     * The decrypt loops assume every ciphertext block is exactly this long, which holds for a
     * 1024-bit (128-byte) RSA modulus.
     */
    private static final int maxDecryptBlock = 128;

    /**
     * Largest plaintext chunk per encryption: the 128-byte block minus the 11 bytes that PKCS#1
     * v1.5 padding needs.
     */
    private static final int maxEncryptBlock = 117;

    /**
     * Decrypts concatenated 128-byte ciphertext blocks one at a time and appends each plaintext
     * piece, so 384 input bytes are read at offsets 0, 128 and 256. Empty input skips the loop and
     * returns an empty array.
     */
    public static byte[] decryptByPrivateKey(PrivateKey privateKey, byte[] data)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        // The offset is derived from the block count rather than from the output length, because
        // decrypted pieces are shorter than the 128-byte blocks that produced them.
        for(int block = 0; length - offset > 0; block++)
        {
            // A final block shorter than the limit is passed with its true length; doFinal resets
            // the cipher, so each block is handled independently.
            byte[] part = length - offset > maxDecryptBlock ? cipher.doFinal(data, offset, maxDecryptBlock) : cipher.doFinal(data, offset, length - offset);
            out.write(part, 0, part.length);
            offset = (block + 1) * maxDecryptBlock;
        }
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    /**
     * Same block loop as decryptByPrivateKey, but it opens the blocks with a public key, which
     * recovers data encrypted with the matching private key.
     */
    public static byte[] decryptByPublicKey(PublicKey publicKey, byte[] data)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        for(int block = 0; length - offset > 0; block++)
        {
            byte[] part = length - offset > maxDecryptBlock ? cipher.doFinal(data, offset, maxDecryptBlock) : cipher.doFinal(data, offset, length - offset);
            out.write(part, 0, part.length);
            offset = (block + 1) * maxDecryptBlock;
        }
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    /**
     * Cuts the plaintext into chunks of at most 117 bytes, encrypts each into one ciphertext block
     * and concatenates the blocks. For example, 300 input bytes give chunks of 117, 117 and 66 at
     * offsets 0, 117 and 234, so three 128-byte blocks (384 bytes) come out for a 1024-bit key.
     */
    public static byte[] encryptByPublicKey(PublicKey publicKey, byte[] data)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        for(int block = 0; length - offset > 0; block++)
        {
            byte[] part = length - offset > maxEncryptBlock ? cipher.doFinal(data, offset, maxEncryptBlock) : cipher.doFinal(data, offset, length - offset);
            out.write(part, 0, part.length);
            offset = (block + 1) * maxEncryptBlock;
        }
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    /**
     * Decodes the Base64 key text into X.509 key bytes and builds an RSA public key from them.
     */
    private static PublicKey parsePublicKey(String keyText)
            throws Exception {
        try
        {
            byte[] keyBytes = Base64Utils.decode(keyText);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            return keyFactory.generatePublic(keySpec);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new Exception("无此算法");
        }
        catch (InvalidKeySpecException e)
        {
            throw new Exception("公钥非法");
        }
        catch (NullPointerException e)
        {
        }
        // Reached only after a NullPointerException inside the try was caught, so such failures
        // surface as the empty-key-data message.
        throw new Exception("公钥数据为空");
    }

    /**
     * Same flow as parsePublicKey, but it expects PKCS#8 private-key bytes.
     */
    private static PrivateKey parsePrivateKey(String keyText)
            throws Exception {
        try
        {
            byte[] keyBytes = Base64Utils.decode(keyText);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            return keyFactory.generatePrivate(keySpec);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new Exception("无此算法");
        }
        catch (InvalidKeySpecException e)
        {
            throw new Exception("私钥非法");
        }
        catch (NullPointerException e)
        {
        }
        throw new Exception("私钥数据为空");
    }

    /**
     * Reads the key text through readKeyText and parses it; I/O errors become a read-error
     * Exception, parse exceptions pass through unchanged, and a NullPointerException from reading
     * falls through to the empty-stream throw.
     */
    private static PrivateKey readPrivateKey(InputStream in)
            throws Exception {
        try
        {
            return parsePrivateKey(readKeyText(in));
        }
        catch (IOException e)
        {
            throw new Exception("私钥数据读取错误");
        }
        catch (NullPointerException e)
        {
        }
        throw new Exception("私钥输入流为空");
    }

    /**
     * Public-key counterpart of readPrivateKey, with the same error mapping.
     */
    private static PublicKey readPublicKey(InputStream in)
            throws Exception {
        try
        {
            return parsePublicKey(readKeyText(in));
        }
        catch (IOException e)
        {
            throw new Exception("公钥数据流读取错误");
        }
        catch (NullPointerException e)
        {
        }
        throw new Exception("公钥输入流为空");
    }

    // Joins the key lines with '\r', skipping PEM header/footer lines starting with '-'
    private static String readKeyText(InputStream in)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder keyText = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
        {
            if (line.charAt(0) == '-') {
                continue;
            }
            keyText.append(line);
            keyText.append('\r');
        }
        return keyText.toString();
    }

    private static void printPrivateKey(PrivateKey privateKey)
    {
        RSAPrivateKey rsaPrivateKey = (RSAPrivateKey)privateKey;
        System.out.println("----------RSAPrivateKey ----------");
        System.out.println("Modulus.length=" + rsaPrivateKey.getModulus().bitLength());
        System.out.println("Modulus=" + rsaPrivateKey.getModulus().toString());
        System.out.println("PrivateExponent.length=" + rsaPrivateKey.getPrivateExponent().bitLength());
        System.out.println("PrivatecExponent=" + rsaPrivateKey.getPrivateExponent().toString());
    }

    private static void printPublicKey(PublicKey publicKey)
    {
        RSAPublicKey rsaPublicKey = (RSAPublicKey)publicKey;
        System.out.println("----------RSAPublicKey----------");
        System.out.println("Modulus.length=" + rsaPublicKey.getModulus().bitLength());
        System.out.println("Modulus=" + rsaPublicKey.getModulus().toString());
        System.out.println("PublicExponent.length=" + rsaPublicKey.getPublicExponent().bitLength());
        System.out.println("PublicExponent=" + rsaPublicKey.getPublicExponent().toString());
    }

    /**
     * Encrypts the string's default-charset bytes with the local-data public key from
     * Newstreamparser and returns the ciphertext as Base64.
     */
    public static String localDataEncryptWithRSA(String data) throws Exception
    {
        if (Newstreamparser == null) {
            Newstreamparser = new TsSdkProtocol();
        }
        // Each "-1-" in the stored key text is replaced by a carriage return before the text is
        // Base64-decoded into a key.
        PublicKey publicKey = parsePublicKey(Newstreamparser.GetLocalDataRsaPublicKey().replace("-1-","\r"));
        byte [] resultBytes = encryptByPublicKey(publicKey,data.getBytes());
        return Base64Utils.encode(resultBytes);
    }

    /**
     * Same as the one-argument overload, except that the Base64 public key text comes from the
     * caller.
     */
    public static String localDataEncryptWithRSA(String orgString, String publickey) throws Exception
    {
        if (Newstreamparser == null) {
            Newstreamparser = new TsSdkProtocol();
        }
        PublicKey publicKey = parsePublicKey(publickey);
        byte [] resultBytes = encryptByPublicKey(publicKey,orgString.getBytes());

        return Base64Utils.encode(resultBytes);
    }

    public static String localDataEncryptWithRSASCS(String data) throws Exception
    {
        if (Newstreamparser == null) {
            Newstreamparser = new TsSdkProtocol();
        }
        // Fixed Base64 X.509 public key text, used here in place of a key from Newstreamparser.
        String pubKeyCertStr = "MIGeMA0GCSqGSIb3DQEBAQUAA4GMADCBiAKBgHNfCqFXNMTpJaFwQdgFBhnRLBPi\n" +
                "ZS3aKgcqHFA0Z6kq/XsPWcdivKXGlOzBOwPC8GF09bmgHTdvirAn2LSiIPk7+w2m\n" +
                "C6zgNEAInwNbd2vvacktY3JUlvr6Qw8wat6nK9eB2vbM/mEWc/NdvxEvW4K5oso9\n" +
                "CqvG1TLxVrhEi8tPAgMBAAE=";
        PublicKey publicKey = parsePublicKey(pubKeyCertStr);
        byte [] resultBytes = encryptByPublicKey(publicKey,data.getBytes());
        return Base64Utils.encode(resultBytes);
    }

    /**
     * Reverses the one-argument localDataEncryptWithRSA: it Base64-decodes the input, decrypts it
     * with the local-data private key and rebuilds a string in the default charset.
     */
    public static String localDataDecryptWithRSA(String data) throws Exception
    {
        if (Newstreamparser == null) {
            Newstreamparser = new TsSdkProtocol();
        }
        PrivateKey privateKey = parsePrivateKey(Newstreamparser.GetLocalDataRsaPrivateKey().replace("-1-","\r"));
        byte [] resultBytes = decryptByPrivateKey(privateKey,Base64Utils.decode(data));
        return new String(resultBytes);
    }

    /**
     * Encrypts with the network-data public key and returns the ciphertext as Base64.
     */
    public static String NetDataEncryptWithRSA(String data) throws Exception
    {
        if (Newstreamparser == null) {
            Newstreamparser = new TsSdkProtocol();
        }
        PublicKey publicKey = parsePublicKey(Newstreamparser.GetNetDataRsaPublicKey().replace("-1-","\r"));
        byte [] resultBytes = encryptByPublicKey(publicKey,data.getBytes());
        return Base64Utils.encode(resultBytes);
    }

    /**
     * Decrypts Base64 input with the network-data public key, so it recovers only data that was
     * encrypted with the matching private key.
     */
    public static String NetDataDecryptWithRSA(String data) throws Exception
    {
        if (Newstreamparser == null) {
            Newstreamparser = new TsSdkProtocol();
        }
        PublicKey publicKey = parsePublicKey(Newstreamparser.GetNetDataRsaPublicKey().replace("-1-","\r"));
        byte [] resultBytes = decryptByPublicKey(publicKey,Base64Utils.decode(data));
        return new String(resultBytes);
    }
}
