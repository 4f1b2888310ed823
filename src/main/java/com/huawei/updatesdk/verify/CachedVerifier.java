/*
 * Checks whether a property read through PropertyReader equals an expected string, caching the
 * last value read so a match avoids further reads. Each non-matching call re-reads the property
 * and logs the value.
 */
package com.huawei.updatesdk.verify;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;

public class CachedVerifier {
    /**
     * Set to every value read, so after one matching read, later calls return true at once.
     */
    private static String lastValue = "";

    public static boolean verify() {
        String cached = lastValue;
        String expected = StringDecryptor._se_v1("").intern();
        if (expected.equals(cached)) {
            return true;
        }
        String value = PropertyReader.get(StringDecryptor._se_v1("").intern(), "");
        lastValue = value;
        String message = StringDecryptor._se_v1("").intern() + value;
        UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), message);
        // An empty property value fails here without a comparison.
        if (!TextUtils.isEmpty(value)) {
            return expected.equals(value);
        }
        return false;
    }
}
