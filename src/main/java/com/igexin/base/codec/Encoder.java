package com.igexin.base.codec;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

// The dispatcher's encodings: data sealed with the client's cipher, text in Base64 in a charset, and a null-safe compare
public final class Encoder {
    private Encoder() {
    }

    public static byte[] encrypt(byte[] data) {
        return com.igexin.net.crypto.Encoder.encode(data);
    }

    // an unknown charset fails as the caller's argument
    public static String encode(String text, String charset) {
        try {
            return Base64.encodeToString(text.getBytes(charset), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
