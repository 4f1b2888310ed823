/*
 * Reads a numeric level once, when the class loads, and serves it through the singleton from d().
 * The constructor first reads a numeric property. When that is 0, it reads a text property, keeps
 * the part after the separator, and maps that name back to a number through the static table. A
 * level of 0 means neither route found a value.
 */
package com.huawei.updatesdk.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

public final class SystemPropertyLevel
{
  /**
   * Maps level numbers to the names matched against the text property; levels 4 and 5 share one
   * name.
   */
  private static final Map<Integer, String> names = new HashMap<Integer, String>();
  private int status = 0;

  static {
	  names.put(Integer.valueOf(1), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(2), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(3), StringDecryptor._se_v1("").intern());
	  String shared = StringDecryptor._se_v1("").intern();
	  names.put(Integer.valueOf(4), shared);
	  names.put(Integer.valueOf(5), shared);
	  names.put(Integer.valueOf(6), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(7), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(8), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(8), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(9), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(10), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(11), StringDecryptor._se_v1("").intern());
	  names.put(Integer.valueOf(12), StringDecryptor._se_v1("").intern());
  }

  // Created after the table above is filled, since the constructor reads it
  private static SystemPropertyLevel instance = new SystemPropertyLevel();

  private String parseValue(String value)
  {
    if (!TextUtils.isEmpty(value)) {
      // Only a value that splits into exactly two parts yields a name; any other value, including
      // an empty one, gives an empty string.
      String vals[] = value.split(StringDecryptor._se_v1("").intern());
      if (vals.length == 2) {
        return vals[1];
      }
    }
    return "";
  }

  private int readStoredValue()
  {
    String name = parseValue(com.huawei.updatesdk.verify.PropertyReader.get(StringDecryptor._se_v1("").intern(), ""));
    if (TextUtils.isEmpty(name)) {
      return 0;
    }

    // Reverse lookup by value; because 4 and 5 share a name, which of the two is returned depends
    // on the map's iteration order.
    for (Map.Entry<Integer, String> entry : names.entrySet()) {
      if (name.equals(entry.getValue()))
        return entry.getKey();
    }
    return 0;
  }

  private int readPreference() {
    return com.huawei.updatesdk.verify.PropertyReader.get(StringDecryptor._se_v1("").intern(), 0);
  }

  private SystemPropertyLevel()
  {
    this.status = readPreference();
    // The text property is read only when the numeric one is 0, so a nonzero numeric value always
    // wins.
    if (this.status == 0) {
      this.status = readStoredValue();
    }
    com.huawei.updatesdk.log.UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + this.status);
  }

  public static SystemPropertyLevel d() {
    return instance;
  }

  public int a() {
    return this.status;
  }
}
