/*
 * Finds a method by name and parameter types on a class or on the nearest superclass that declares
 * a match, then makes it accessible. The lookup walks up the superclass chain and scans each
 * class's declared methods. It takes the first method whose name matches and whose declared
 * parameter types accept the given argument types.
 */
package com.igexin.push.f;

import apkmanager.stringen.v1.StringDecryptor;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectHelper {

    public static final int a = 5;

    /**
     * Checks the target first and then each superclass in turn, so a subclass's declaration wins
     * over a matching one higher up. If no class in the chain, up to the one with no superclass,
     * has a match, it throws NoSuchMethodException with no message.
     */
    private static Method a(Class<?> target, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {

        Class<?> current = target;
        Method resolved = null;
        while (true) {
            Method[] declaredMethods = current.getDeclaredMethods();

            resolved = a(declaredMethods, methodName, paramTypes);

            if (resolved != null) {
                break;
            }

            if (current.getSuperclass() != null) {
                current = current.getSuperclass();
            } else {
                throw new NoSuchMethodException();
            }
        }

        // Needed so callers can invoke private or protected methods found in any class of the
        // chain.
        resolved.setAccessible(true);

        return resolved;
    }

    private static Method a(Method[] methods, String methodName, Class<?>[] paramTypes) {
        Objects.requireNonNull(methodName, StringDecryptor._se_v1("").intern());
        for (Method method : methods) {
            if (method.getName().equals(methodName) && a(method.getParameterTypes(), paramTypes)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Reports whether superTarget is subcandidate or one of its superclasses within depth steps.
     * With depth 1 only the class itself is compared. A null class, a null target or a depth of
     * zero or less gives false.
     */
    private static boolean a(Class subcandidate, Class superTarget, int depth) {
        Class currentClass = subcandidate;
        int level = depth;
        while (currentClass != null && superTarget != null && level > 0) {
            if (currentClass == superTarget)
                return true;
            if (currentClass.getSuperclass() == null)
                return false;

            currentClass = currentClass.getSuperclass();
            level--;
        }

        return false;
    }

    /**
     * Null and empty arrays count as the same. Each parameter type must accept its argument type
     * through isAssignableFrom, so an Integer argument matches a Number or Object parameter. A
     * null argument entry matches any parameter, and a primitive parameter matches only its own
     * primitive class.
     */
    private static boolean a(Class<?>[] expected, Class<?>[] actual) {

        if (expected == null)
            return actual == null || actual.length == 0;

        if (actual == null)
            return expected.length == 0;

        if (expected.length != actual.length)
            return false;

        for (int i = 0; i < expected.length; i++) {
            if (actual[i] != null && !expected[i].isAssignableFrom(actual[i])) {
                return false;
            }
        }

        return true;
    }

}
