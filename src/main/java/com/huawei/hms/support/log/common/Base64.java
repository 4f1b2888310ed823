package com.huawei.hms.support.log.common;

public class Base64 {
    public static byte[] decode(String encoded) {
        return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }
}
