package com.meizu.cloud.pushsdk.platform;

import android.util.Base64;

/**
 * A push id may be stored Base64-encoded; decode gives the plain id, or the value itself when it
 * is not Base64.
 */
public class DigestHelper {

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
