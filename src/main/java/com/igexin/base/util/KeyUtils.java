package com.igexin.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Key helpers of the push connection
public final class KeyUtils {
    private KeyUtils() {
    }

    // the payload key of a session: the MD5 digest of the key bytes the server sent
    public static byte[] deriveKey(byte[] sessionKey) {
        try {
            return MessageDigest.getInstance("MD5").digest(sessionKey);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
