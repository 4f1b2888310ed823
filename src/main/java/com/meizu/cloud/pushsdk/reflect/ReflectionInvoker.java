package com.meizu.cloud.pushsdk.reflect;

/**
 * A class found by name when first needed, and the method calls made on it.
 */
public class ReflectionInvoker {

    private final String className;
    private Class<?> targetClass;

    private ReflectionInvoker(String className) {
        this.className = className;
    }

    public static ReflectionInvoker of(String className) {
        return new ReflectionInvoker(className);
    }

    public MethodInvoker method(String methodName, Class<?>... parameterTypes) {
        return new MethodInvoker(this, methodName, parameterTypes);
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }
}
