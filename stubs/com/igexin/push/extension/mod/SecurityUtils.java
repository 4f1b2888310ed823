// Stand-in for the push client's native security extension (a library loaded at run time that
// can't be had here). Own code, from how SecurityHelper calls it: a 2048-bit RSA pair generated
// at first use stands for the server's key (OAEP, so one block takes up to 214 bytes and gives
// 256), random AES-128 keys stand for the client's key material and secret, and payloads are
// AES/CBC encrypted with them (the IV taken from the extra bytes where they are 16 or more).
package com.igexin.push.extension.mod;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityUtils {
    public static boolean loadSuccess = true;
    public static String errorMsg = "";

    private static final String RSA = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static final SecureRandom random = new SecureRandom();
    private static KeyPair keyPair;

    private SecurityUtils() {
    }

    private static synchronized KeyPair keyPair() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    private static byte[] randomKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data, byte[] extra) {
        try {
            byte[] iv = extra != null && extra.length >= 16 ? Arrays.copyOf(extra, 16) : new byte[16];
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] rsa(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            KeyPair pair = keyPair();
            cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? pair.getPublic() : pair.getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // the client's key material
    public static byte[] e() {
        return randomKey();
    }

    // the client's secret
    public static byte[] a() {
        return randomKey();
    }

    // the key material as sent to the server: under the server's key
    public static byte[] h(byte[] key) {
        return key == null ? null : i(key);
    }

    // the secret as sent to the server: under the server's key
    public static byte[] d(byte[] secret) {
        return secret == null ? null : i(secret);
    }

    // one block under the server's key
    public static byte[] i(byte[] data) {
        return rsa(Cipher.ENCRYPT_MODE, data);
    }

    // the security info sent in each frame header: the id of the server key in use
    public static byte[] j() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyPair().getPublic().getEncoded());
            return Arrays.copyOf(digest, 8);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] k() {
        return "stand-in RSA-2048/AES-128".getBytes();
    }

    public static byte[] f(byte[] key, byte[] data, byte[] extra) {
        return aes(Cipher.ENCRYPT_MODE, key, data, extra);
    }

    public static byte[] g(byte[] key, byte[] data, byte[] extra) {
        return aes(Cipher.DECRYPT_MODE, key, data, extra);
    }

    public static byte[] b(byte[] secret, byte[] data, byte[] extra) {
        return aes(Cipher.ENCRYPT_MODE, secret, data, extra);
    }

    public static byte[] c(byte[] secret, byte[] data, byte[] extra) {
        return aes(Cipher.DECRYPT_MODE, secret, data, extra);
    }

    // data under the server's key, opened with the pair
    public static byte[] m(byte[] data, byte[] extra) {
        return rsa(Cipher.DECRYPT_MODE, data);
    }

    public static byte[] l(byte[] data, byte[] extra) {
        return rsa(Cipher.DECRYPT_MODE, data);
    }
}
