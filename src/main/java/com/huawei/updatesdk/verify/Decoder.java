package com.huawei.updatesdk.verify;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Decodes a Base64 value to text
public class Decoder {
    public static String decode(String encoded, String defaultValue) {
        if (TextUtils.isEmpty(encoded)) {
            return defaultValue;
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
