package com.igexin.net.crypto;

import com.igexin.push.core.PushConfig;
import com.igexin.support.common.crypto.Cipher2;

// The push client's own data cipher: keyed by the client's key, or the package name's digest before one is loaded
public final class Encoder {
    private Encoder() {
    }

    private static String key() {
        return PushConfig.cipherKey != null ? PushConfig.cipherKey
                : com.igexin.support.codec.Encoder.encode(PushConfig.packageName);
    }

    public static byte[] encode(byte[] data) {
        return Cipher2.encrypt(data, key());
    }

    public static byte[] decode(byte[] data) {
        return Cipher2.decrypt(data, key());
    }
}
