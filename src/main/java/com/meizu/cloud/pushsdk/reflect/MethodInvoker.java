/*
 * Finds and calls a named method on a ReflectionInvoker's target class, keeping each found Method
 * in a map shared by all instances. When the number of arguments equals the number of declared
 * parameter types, the method is looked up exactly by type. Otherwise the runtime classes of the
 * arguments are matched against public methods and then against declared ones, with primitives
 * boxed and Placeholder matching any type. Errors are logged, and the call then returns an
 * InvokeResult whose success stays unset.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
    /**
     * Keyed by class name, method name and declared parameter type names, plus the argument class
     * names when the counts differ.
     */
    private static final HashMap<String, Method> methodCache =
            new HashMap<String, Method>();

    private final ReflectionInvoker target;
    private final String methodName;
    private Class<?>[] parameterTypes;

    public MethodInvoker(ReflectionInvoker target, String methodName, Class<?>... parameterTypes) {
        this.target = target;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Needed because argument types come from getClass and are therefore boxed: an int parameter
     * must match an Integer argument.
     */
    private Class<?> wrapPrimitive(Class<?> primitive) {
        if (primitive != null && primitive.isPrimitive()) {
            if (boolean.class == primitive) {
                primitive = Boolean.class;
            } else if (int.class == primitive) {
                primitive = Integer.class;
            } else if (long.class == primitive) {
                primitive = Long.class;
            } else if (short.class == primitive) {
                primitive = Short.class;
            } else if (byte.class == primitive) {
                primitive = Byte.class;
            } else if (double.class == primitive) {
                primitive = Double.class;
            } else if (float.class == primitive) {
                primitive = Float.class;
            } else if (char.class == primitive) {
                primitive = Character.class;
            } else if (void.class == primitive) {
                primitive = Void.class;
            }
        }
        return primitive;
    }

    private Method findMethod(Class<?>[] parameterTypes) throws NoSuchMethodException, ClassNotFoundException {
        Class<?> clazz = target.getTargetClass();
        // getMethods covers public methods, including inherited ones; getDeclaredMethods then adds
        // this class's non-public methods. The first match wins.
        final Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (matchesMethod(method, methodName, parameterTypes))
                return method;
        }

        final Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (matchesMethod(method, methodName, parameterTypes))
                return method;
        }
        throw new NoSuchMethodException(StringDecryptor._se_v1("").intern()
                + methodName + StringDecryptor._se_v1("").intern()
                + Arrays.toString(parameterTypes)
                + StringDecryptor._se_v1("").intern()
                + clazz);
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] parameterTypes) {
        return method.getName().equals(name) && matchParameters(method.getParameterTypes(), parameterTypes);
    }

    private boolean matchParameters(Class<?>[] params1, Class<?>[] params2) {
        if (params1.length != params2.length)
            return false;
        for (int i = 0; i < params2.length; i++) {
            // The check runs in this direction: the method's parameter must accept the argument
            // type, so an Object parameter matches a String argument. For example, parameters
            // {int, String} match {Integer, Placeholder}, because int boxes to Integer and
            // Placeholder is skipped.
            if (params2[i] != Placeholder.class
                    && !wrapPrimitive(params1[i]).isAssignableFrom(wrapPrimitive(params2[i])))
                return false;
        }
        return true;
    }

    private String buildCacheKey(Object[] args) throws ClassNotFoundException {
        StringBuilder builder = new StringBuilder(target.getTargetClass().getName());
        builder.append(methodName);
        for (Class<?> paramType : parameterTypes) {
            builder.append(paramType.getName());
        }
        // a method found from the arguments is kept under their types
        if (parameterTypes.length != args.length) {
            for (Object arg : args) {
                builder.append(arg.getClass().getName());
            }
        }
        return builder.toString();
    }

    public class Placeholder {
    }

    public <T> InvokeResult<T> invoke(Object target, Object... args) {
        InvokeResult<T> result = new InvokeResult<T>();
        try {
            String cacheKey = buildCacheKey(args);
            Method method = methodCache.get(cacheKey);
            if (method == null) {
                if (parameterTypes.length == args.length) {
                    // this.target is the ReflectionInvoker, while the parameter target is the
                    // receiver of the call; getMethod finds only public methods.
                    method = this.target.getTargetClass().getMethod(methodName, parameterTypes);
                } else {
                    Class<?>[] argTypes = parameterTypes;
                    // With no arguments but a different declared count, the declared parameter
                    // types are searched as they are.
                    if (args.length > 0) {
                        argTypes = new Class<?>[args.length];
                        for (int i = 0; i < args.length; i++)
                            argTypes[i] = args[i].getClass();
                    }
                    method = findMethod(argTypes);
                }
                // A failed lookup throws before this line, so only found methods are cached.
                methodCache.put(cacheKey, method);
            }
            // Needed for non-public methods found through getDeclaredMethods.
            method.setAccessible(true);
            result.value = (T) method.invoke(target, args);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.d(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
        }
        return result;
    }

    public <T> InvokeResult<T> invokeStatic(Object... args) {
        try {
            // The Class object is passed as the receiver, and Method.invoke ignores the receiver
            // for static methods. If the class cannot be loaded, an empty result is returned
            // without logging.
            return invoke(target.getTargetClass(), args);
        } catch (ClassNotFoundException e) {
            return new InvokeResult<T>();
        }
    }
}
