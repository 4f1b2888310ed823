/*
 * Loads a class by name, makes an instance through its first declared constructor, and calls one
 * declared no-argument method on it, returning that method's result. All three methods follow the
 * same steps; they differ in result type and in the method-name and log strings passed to
 * StringDecryptor. Any failure, such as a missing class, method or constructor, is logged with the
 * throwable's text and gives null or 0.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.util.log.ErrorLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectInvoker {
    public static String invokeStringMethod(String clis) {
        String result = null;
        try {
            Class<?> cls = Class.forName(clis);
            Constructor[] declaredConstructors = cls.getDeclaredConstructors();
            // Making every constructor accessible lets private ones be used. The order of
            // getDeclaredConstructors is unspecified, so index 0 is just whichever comes first.
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(StringDecryptor._se_v1("").intern());
            declaredMethod.setAccessible(true);
            // newInstance() passes no arguments, so a chosen constructor that takes parameters
            // throws, and the method returns null. A return value that is not a String fails the
            // cast the same way.
            result = (String) declaredMethod.invoke(constructor.newInstance());
        } catch (Throwable throwable) {
            ErrorLogger.logMessage(StringDecryptor._se_v1("").intern() + throwable.toString());
        }

        return result;
    }

    /**
     * A result of 0 cannot be told apart from a failure, because 0 is also the fallback.
     */
    public static int invokeIntMethod(String clis) {
        int i = 0;
        try {
            Class<?> cls = Class.forName(clis);
            Constructor[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(StringDecryptor._se_v1("").intern());
            declaredMethod.setAccessible(true);
            // Unboxing a null return throws NullPointerException, which is caught and leaves i at
            // 0.
            i = (Integer) declaredMethod.invoke(constructor.newInstance());
        } catch (Throwable throwable) {
            ErrorLogger.logMessage(StringDecryptor._se_v1("").intern() + throwable.toString());
        }

        return i;
    }

    /**
     * Repeats invokeStringMethod step for step, with its own method-name and log strings.
     */
    public static String invokeStringMethodDup(String clis) {
        String result = null;
        try {
            Class<?> cls = Class.forName(clis);
            Constructor[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(StringDecryptor._se_v1("").intern());
            declaredMethod.setAccessible(true);
            result = (String) declaredMethod.invoke(constructor.newInstance());
        } catch (Throwable throwable) {
            ErrorLogger.logMessage(StringDecryptor._se_v1("").intern() + throwable.toString());
        }

        return result;
    }
}
