package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens a message's rule token: Base64 text of AES (ECB, PKCS5) over the rule's JSON, keyed by
 * the first 16 bytes of the MD5 of the app's token. Gives null when it does not open.
 */
public class CryptoUtils {

    public static String digest(String key, String data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
