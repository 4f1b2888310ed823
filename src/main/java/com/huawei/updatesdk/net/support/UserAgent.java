/*
 * Builds a user agent string from the app's package name, its version name and the device brand,
 * and caches it in a static field.
 */
package com.huawei.updatesdk.net.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

public final class UserAgent
{
  private static String userAgent;

  public static String a()
  {
    // A cached value is returned as is; a failure returns null without caching, so the next call
    // tries again.
    if (userAgent != null)
    {
      return userAgent;
    }

    Context context = com.huawei.updatesdk.support.app.context.AppContextHolder.getInstance().getContext();
    String packageName;
    String brand;
    try
    {
      packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      if (packageInfo != null)
      {
        // The version name is appended directly to the package name.
        packageName = packageName + packageInfo.versionName;
      }
      brand = Build.BRAND;
    }
    catch (Exception e)
    {
      com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.toString());
      return null;
    }

    // A null or empty brand is replaced with a fixed fallback before the parts are joined.
    if (TextUtils.isEmpty(brand))
    {
      brand = StringDecryptor._se_v1("").intern();
    }

    try
    {
      userAgent = packageName + StringDecryptor._se_v1("").intern() + brand;
      return userAgent;
    }
    catch (Exception e)
    {
      com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.toString());
      return null;
    }
  }
}
