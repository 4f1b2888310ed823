/*
 * Returns a hash of an installed package's APK file, reusing earlier results at two levels: an
 * in-memory map keyed by package name and strings persisted through CacheManager. A memory entry
 * is reused only when both lastUpdateTime and versionCode still match. Otherwise a fingerprint
 * string is compared with the stored one, and the file is rehashed with FileUtils.computeFileHash
 * when the fingerprint differs or no hash is stored.
 */
package com.huawei.updatesdk.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.service.storage.CacheManager;
import com.huawei.updatesdk.strings.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ApkHashCache {

    /**
     * Package name to the hash, update time and version code that produced it.
     */
    private final Map<String, CacheEntry> entries;
    private static ApkHashCache instance;

    private ApkHashCache() {
        entries = new HashMap<String, CacheEntry>();
    }

    public static synchronized ApkHashCache getInstance() {
        if (instance == null) {
            instance = new ApkHashCache();
        }
        return instance;
    }

    /**
     * Returns null when packageInfo, its package name or the APK source path is missing.
     */
    public String getApkHash(final PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo.packageName == null
                || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir))
            return null;

        final CacheEntry entry = entries.get(packageInfo.packageName);
        if (entry != null
                && entry.getLastUpdateTime() == packageInfo.lastUpdateTime // last update time
                && entry.getVersionCode() == packageInfo.versionCode) // version code
            return entry.getHash();

        // The fingerprint is the three values joined with no separator, e.g. time 1000, version 5
        // and package a.b give "10005a.b".
        final StringBuilder builder = new StringBuilder();
        builder.append(packageInfo.lastUpdateTime);
        builder.append(packageInfo.versionCode);
        builder.append(packageInfo.packageName);

        final String keyForStorage = StringDecryptor._se_v1("")
                .intern() + packageInfo.packageName;
        final String hashForStorage = StringDecryptor._se_v1("")
                .intern() + packageInfo.packageName;
        final String dataForStorage = CacheManager.getInstance().getString(keyForStorage);
        // Also true on the first call for a package, when nothing is stored yet.
        final boolean filesChanged = !TextUtils.equals(builder.toString(), dataForStorage);
        if (filesChanged) {
            CacheManager.getInstance().putString(keyForStorage, builder.toString());
        }
        String hash = CacheManager.getInstance().getString(hashForStorage);

        // Rehash when the fingerprint changed or no hash was ever stored; the new hash replaces
        // the stored one.
        if (TextUtils.isEmpty(hash) || filesChanged) {
            hash = FileUtils.computeFileHash(packageInfo.applicationInfo.sourceDir,
                    StringDecryptor._se_v1("")
                            .intern());
            CacheManager.getInstance().putString(hashForStorage, hash);
        }

        // The memory entry is refreshed even when the stored hash was reused.
        final CacheEntry newEntry = new CacheEntry();
        newEntry.setHash(hash);
        newEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
        newEntry.setVersionCode(packageInfo.versionCode);
        entries.put(packageInfo.packageName, newEntry);

        return hash;
    }

}
