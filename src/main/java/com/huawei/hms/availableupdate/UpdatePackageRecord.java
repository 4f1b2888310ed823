/*
 * Stores the package name, version code and hash an update targets, along with a retry count.
 * These are persisted in a private SharedPreferences file named by a fixed prefix plus the
 * caller's filename. set and the field assignments change only memory. saveToPrefs and
 * saveRetryCount write all four fields, and loadFromPrefs replaces all four from the same file.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H9e64959a;

/**
 * Respository to record the target package info.
 */
public class UpdatePackageRecord {
    public String packageName;
    public int versionCode;
    public String hash;
    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Updates the count in memory, then writes all four fields, not just the count.
     */
    public void saveRetryCount(Context context, int retryCount, String filename) {
        this.retryCount = retryCount;
        saveToPrefs(context, filename);
    }

    /**
     * A null argument or null stored field makes the result false. The string comparisons are
     * exact; for example, a stored hash "h" against an argument "H" gives false.
     */
    public boolean matches(String packageName, int versionCode, String hash) {
        return packageName != null && hash != null
            && this.packageName != null && this.packageName
            .equals(packageName) && this.versionCode == versionCode
            && this.hash != null && this.hash.equals(hash)
            && this.retryCount <= this.versionCode;
    }

    /**
     * Resets the retry count to zero. Nothing reaches storage until saveToPrefs is called.
     */
    public void set(String packageName, int versionCode, String hash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.hash = hash;
        retryCount = 0;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public final void saveToPrefs(Context context, String filename) {
        SharedPreferences pref = context.getSharedPreferences(
                H9e64959a._se_v1("").intern() + filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(H9e64959a._se_v1("").intern(), packageName);
        editor.putInt(H9e64959a._se_v1("").intern(), versionCode);
        editor.putString(H9e64959a._se_v1("").intern(), hash);
        editor.putInt(H9e64959a._se_v1("").intern(), retryCount);
        // commit writes synchronously and blocks until it finishes. Its boolean result is not
        // checked.
        editor.commit();
    }

    public void loadFromPrefs(Context context, String filename) {
        SharedPreferences pref = context.getSharedPreferences(
                H9e64959a._se_v1("").intern() + filename, Context.MODE_PRIVATE);
        // Missing keys load as an empty string or zero, so a record never saved comes back with
        // empty strings and zeros.
        packageName = pref.getString(H9e64959a._se_v1("").intern(), "");
        versionCode = pref.getInt(H9e64959a._se_v1("").intern(), 0);
        hash = pref.getString(H9e64959a._se_v1("").intern(), "");
        retryCount = pref.getInt(H9e64959a._se_v1("").intern(), 0);
    }
}
