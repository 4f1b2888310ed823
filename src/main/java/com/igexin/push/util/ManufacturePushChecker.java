/*
 * Asks vendor push code, reached through reflection, whether it is supported, and logs each
 * answer. isVendorPushSupported tries a static method first and falls back to an instance built
 * from the Context, while invokeBooleanCheck builds a class name from a given fragment, writes the
 * Context into a field and calls a boolean method; both return false when reflection fails.
 */
package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ManufacturePushChecker {

    public static boolean isVendorPushSupported(Context context) {
        String logPrefix = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();

        try {
            Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecryptor._se_v1("").intern(), Context.class);
            method.setAccessible(true);

            // The static call passes null as the receiver; a missing method, an instance method or
            // a null result throws here and sends control to the constructor path.
            boolean result = (Boolean) method.invoke(null, context);
            Log.i(tag, logPrefix + result);
            return result;
        } catch (Exception e) {
            try {
                Constructor<?> ctor = ManufacturePushManager.class.getConstructor(Context.class);
                Object instance = ctor.newInstance(context);

                Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecryptor._se_v1("").intern());
                method.setAccessible(true);

                boolean result = (Boolean) method.invoke(instance);
                Log.i(tag, logPrefix + result);
                return result;
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    public static boolean invokeBooleanCheck(Context context, String className) {
        String tag = StringDecryptor._se_v1("").intern() + className;
        boolean result = false;

        try {
            // The class name is the given fragment wrapped by a decoded prefix and suffix.
            Class<?> clazz = Class.forName(StringDecryptor._se_v1("").intern() + className + StringDecryptor._se_v1("").intern());
            Constructor<?> ctor = clazz.getConstructor(Context.class);
            Object instance = ctor.newInstance(context);

            Field field = clazz.getDeclaredField(StringDecryptor._se_v1("").intern());
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            field.set(instance, context);
            // The field's previous accessibility flag is restored after the Context is written
            // into it.
            field.setAccessible(accessible);

            // The method is not made accessible, so a call that reflection refuses ends in the
            // catch and yields false.
            Method method = clazz.getDeclaredMethod(StringDecryptor._se_v1("").intern());
            Object value = method.invoke(instance);
            result = (Boolean) value;

            Log.i(tag, StringDecryptor._se_v1("").intern() + className + StringDecryptor._se_v1("").intern() + result);
        } catch (Throwable ignored) {
        }

        return result;
    }
}
