package com.getui.gtc.util.crypto;

import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * The GTC id stores' crypto: keys are the MD5 of a seed (the app's package name), the id file
 * is AES under the app's key, the shared cache file is the same in Base64 text.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    /** The MD5 of the text (UTF-8) as lower-case hex. */
    public static String digest(String text) {
        StringBuilder hex = new StringBuilder(32);
        for (byte b : md5(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** The 16-byte key of a seed. */
    public static byte[] getKey(String seed) {
        return md5(seed.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        return CipherUtil.run(Cipher.ENCRYPT_MODE, data, appKey());
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        return CipherUtil.decrypt(data, appKey());
    }

    /** The shared cache file's content: Base64 text of the encrypted bytes. */
    public static byte[] decode(byte[] data) throws Exception {
        return decrypt(Base64.decode(data, Base64.NO_WRAP));
    }

    private static byte[] appKey() {
        return getKey(GtcProvider.context().getPackageName());
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
