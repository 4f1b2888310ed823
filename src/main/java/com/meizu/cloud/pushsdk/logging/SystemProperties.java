/*
 * Reads a system property by key through a reflective static call that takes one String argument,
 * and returns null when the invocation reports failure.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.ReflectionInvoker;

public class SystemProperties {

  public static String getSystemProperty(String key) {
    InvokeResult<String> invokeResult =
        ReflectionInvoker.of(StringDecryptor._se_v1("").intern())
            .method(StringDecryptor._se_v1("").intern(), new Class[]{String.class})
            .invokeStatic(new Object[]{key});
    return invokeResult.success ? invokeResult.value : null;
  }

}
