/*
 * Offers two static queries, each invoking a no-argument static method by reflection through
 * ReflectionInvoker and returning its InvokeResult, whose success flag should be checked before
 * its Boolean value is read.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.ReflectionInvoker;

public class FeatureChecker {

  public static InvokeResult<Boolean> queryPrimary() {
    return ReflectionInvoker.of(StringDecryptor._se_v1("").intern()).method(
        StringDecryptor._se_v1("").intern(),
        new Class[]{}).invokeStatic();
  }

  public static InvokeResult<Boolean> querySecondary() {
    return ReflectionInvoker.of(StringDecryptor._se_v1("").intern()).method(
        StringDecryptor._se_v1("").intern(),
        new Class[]{}).invokeStatic();
  }

}
