/*
 * Formats download progress as whole-number percentages, as percent text for display, and as a
 * size in megabytes placed into a string resource.
 */
package com.huawei.updatesdk.utils;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils
{
  public static int a(long completeSize, long totalSize)
  {
    if (totalSize <= 0L) {
      return 0;
    }
    // Rounds to the nearest percent and caps at 100: 50 of 200 gives 25, and 250 of 200 gives 125,
    // which becomes 100. A zero or negative total returns 0 before any division.
    return Math.min((int)Math.round((double)completeSize / totalSize * 100.0D), 100);
  }

  public static String a(int percent)
  {
    NumberFormat percentInstance = NumberFormat.getPercentInstance();
    percentInstance.setMinimumFractionDigits(0);
    // Divides by 100 because the percent formatter multiplies by 100, so 25 prints as 25 percent.
    return percentInstance.format(percent / 100.0D);
  }

  public static String a(Context ctx, long size)
  {
    String sizeNumberFormat = StringDecryptor._se_v1("").intern();
    if (size == 0L)
      return ctx.getString(ResourceUtils.c(ctx, sizeNumberFormat), StringDecryptor._se_v1("").intern());
    // bytes per megabyte
    int divisor = 1048576;
    DecimalFormat df = null;
    String sizeString = null;
    // Sizes above 104857 bytes, just under a tenth of the divisor, use the first pattern, and
    // sizes from 10486 to 104857 use the second. Smaller nonzero or negative sizes get no pattern
    // and fall through to the fixed text below. For example, 2097152 bytes becomes 2.0 before
    // formatting.
    if (size > 104857L) {
      df = new DecimalFormat(StringDecryptor._se_v1("").intern());
    } else if (size > 10485L) {
      df = new DecimalFormat(StringDecryptor._se_v1("").intern());
    }

    if (df != null)
    {
      double dValue = (double)size / divisor;
      sizeString = df.format(dValue);
    }
    if (sizeString == null)
      return ctx.getString(ResourceUtils.c(ctx, sizeNumberFormat), StringDecryptor._se_v1("").intern());
    return ctx.getString(ResourceUtils.c(ctx, sizeNumberFormat), sizeString);
  }

  public static boolean isEmpty(List list)
  {
    return (list == null) || (list.size() <= 0);
  }
}
