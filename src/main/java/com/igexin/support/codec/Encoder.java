package com.igexin.support.codec;

import com.igexin.base.util.StringUtil;

import java.util.UUID;

// Derives key text from a seed: the seed's MD5 in hex
public final class Encoder {
    private Encoder() {
    }

    public static String encode(String seed) {
        return StringUtil.getMD5(seed);
    }

    // a new random id: the digest of a random UUID
    public static String generateId() {
        return encode(UUID.randomUUID().toString());
    }
}
