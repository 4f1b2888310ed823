/*
 * Looks up resource ids by name in the app's own package. a(), b() and c() each fix a resource
 * type, and d() returns the matching string, or an empty string when there is none.
 */
package com.huawei.updatesdk.utils;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecryptor;

public final class ResourceUtils
{
  private static String packageName;
  private static Resources resources;

  private static int getIdentifier(Context context, String name, String defType)
  {
    // Resources and package name are cached from the first context passed in, and later calls
    // reuse them even when given another context.
    if (resources == null) {
      resources = context.getResources();
    }

    return resources.getIdentifier(name, defType, getPackageName(context));
  }

  private static String getPackageName(Context context) {
    if (packageName == null) {
      packageName = context.getPackageName();
    }
    return packageName;
  }

  public static int a(Context context, String name) {
    return getIdentifier(context, name, StringDecryptor._se_v1("").intern());
  }

  public static int b(Context context, String name) {
    return getIdentifier(context, name, StringDecryptor._se_v1("").intern());
  }

  public static int c(Context context, String name) {
    return getIdentifier(context, name, StringDecryptor._se_v1("").intern());
  }

  public static String d(Context context, String keyName)
  {
    try
    {
      // getIdentifier gives 0 for an unknown name, so getString then throws NotFoundException,
      // which is logged and turned into an empty string.
      return context.getResources().getString(getIdentifier(context, keyName, StringDecryptor._se_v1("").intern()));
    } catch (Resources.NotFoundException e) {
      com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + keyName);
    }return "";
  }
}
