package com.huawei.updatesdk.verify;

import java.lang.reflect.Method;

// Reads system properties (android.os.SystemProperties, a hidden API) by reflection
public class PropertyReader {
    private static String read(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value instanceof String ? (String) value : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static String get(String key, String defaultValue) {
        String value = read(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public static int get(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
