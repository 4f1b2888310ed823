package com.vivo.push.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The app's push key (made once, kept in its preferences) and a cipher over it. */
public final class CryptoHelper {
    private static final String FILE = "vivo_push_crypto";
    private static final String KEY = "key";

    private final Cipher cipher;

    /** AES (CBC, PKCS5) over the app's key; the random IV goes before the text. */
    public static final class Cipher {
        private final String key;

        Cipher(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }

        public String encrypt(String text) throws Exception {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(this.key, Base64.NO_WRAP), "AES"),
                    new IvParameterSpec(iv));
            byte[] sealed = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        }
    }

    private CryptoHelper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY, null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY, key).apply();
        }
        this.cipher = new Cipher(key);
    }

    public static CryptoHelper getInstance(Context context) {
        return new CryptoHelper(context);
    }

    public Cipher getCipher() {
        return this.cipher;
    }
}
