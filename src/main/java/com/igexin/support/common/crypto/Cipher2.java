package com.igexin.support.common.crypto;

import com.igexin.base.util.crypto.Rc4Cipher;

// Symmetric cipher keyed by text: the same key decrypts what it encrypted
public final class Cipher2 {
    private Cipher2() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }
}
