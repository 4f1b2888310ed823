/*
 * Creates an instance of the ReflectionInvoker's target class through the declared constructor
 * with the given parameter types, which may be non-public. Any failure is logged and returned as a
 * result whose success flag is never set to true. This covers a missing constructor, a missing
 * class, and an exception thrown by the constructor itself.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
    private final ReflectionInvoker target;
    private final Class<?>[] parameterTypes;

    public ConstructorInvoker(ReflectionInvoker target, Class<?>... parameterTypes) {
        this.target = target;
        this.parameterTypes = parameterTypes;
    }

    public <T> InvokeResult<T> newInstance(Object... args) {
        InvokeResult<T> result = new InvokeResult<T>();
        try {
            Constructor<?> constructor = target.getTargetClass().getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            result.value = (T) constructor.newInstance(args);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
        }
        return result;
    }
}
