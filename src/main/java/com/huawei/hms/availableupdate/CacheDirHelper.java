/*
 * Maps files under the cache directory to URIs and back, with the directory resolved once from the
 * Context given to setContext. buildUri canonicalizes a file and turns its path, relative to the
 * cache directory, into an encoded path with a fixed leading segment under the given authority.
 * getFileFromUri reverses this through decodeCachePath, which resolves the path again and rejects
 * anything outside the cache directory. setContext has to run before any method that reaches
 * getCacheDirPath. Failed canonicalization and failed prefix checks come back as null rather than
 * as exceptions.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheDirHelper {
    public Context context;
    public String cacheDirPath;

    /**
     * Returns null both for null input and when canonical resolution throws, so callers need only
     * one null check.
     */
    public static File toCanonicalFileOrNull(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException unused) {
            return null;
        }
    }

    public static String toCanonicalPathOrNull(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Returns null when the file cannot be canonicalized or lies outside the cache directory; the
     * scheme is fixed and str becomes the URI authority.
     */
    public Uri buildUri(File file, String str) {
        String canonicalPathOrNull = toCanonicalPathOrNull(file);
        if (canonicalPathOrNull == null) {
            return null;
        }
        String encodeCachePath = encodeCachePath(canonicalPathOrNull);
        if (encodeCachePath == null) {
            return null;
        }
        return new Uri.Builder().scheme(StringDecryptor._se_v1("").intern()).authority(str).encodedPath(encodeCachePath).build();
    }

    public File getFileFromUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }
        String decodeCachePath = decodeCachePath(encodedPath);
        if (decodeCachePath == null) {
            return null;
        }
        return toCanonicalFileOrNull(new File(decodeCachePath));
    }

    /**
     * Returns null until a cache directory can be resolved; otherwise str is resolved against it
     * and canonicalized.
     */
    public File getCacheFile(String str) {
        String cacheDirPath2 = getCacheDirPath();
        if (cacheDirPath2 == null) {
            return null;
        }
        return toCanonicalFileOrNull(new File(cacheDirPath2, str));
    }

    // Lazily resolves the external cache dir, falling back to the internal files dir
    public final String getCacheDirPath() {
        // Relies on setContext having run first. The path is computed once under the lock; if both
        // resolutions fail it stays null, so the next call tries again.
        Context context2 = Checker.assertNonNull(this.context, StringDecryptor._se_v1("").intern());
        synchronized (this) {
            if (this.cacheDirPath == null) {
                if (context2.getExternalCacheDir() != null) {
                    this.cacheDirPath = toCanonicalPathOrNull(context2.getExternalCacheDir());
                } else {
                    this.cacheDirPath = toCanonicalPathOrNull(context2.getFilesDir());
                }
            }
            return this.cacheDirPath;
        }
    }

    public void setContext(Context context2) {
        // Only the first context is kept and later calls are ignored, so the cache path derived
        // from it never changes.
        if (this.context == null) {
            Checker.checkNonNull(context2, StringDecryptor._se_v1("").intern());
            this.context = context2;
        }
    }

    public final String encodeCachePath(String str) {
        String cacheDirPath2 = getCacheDirPath();
        if (cacheDirPath2 == null) {
            return null;
        }
        if (!str.startsWith(cacheDirPath2)) {
            return null;
        }
        // Example: for a 20-character cache directory that does not end with the checked suffix,
        // the remainder starts at index 21, skipping one more character after the directory.
        int lastIndexOf = cacheDirPath2.endsWith(StringDecryptor._se_v1("").intern()) ? cacheDirPath2.length() : cacheDirPath2.length() + 1;
        // decodeCachePath requires this fixed leading segment back; the remainder of the path is
        // appended without encoding.
        return Uri.encode(StringDecryptor._se_v1("").intern()) + "" + str.substring(lastIndexOf);
    }

    public final String decodeCachePath(String str) {
        String cacheDirPath2 = getCacheDirPath();
        if (cacheDirPath2 == null) {
            return null;
        }
        // 47 is '/', searched from index 1 to skip the leading slash. For "/x/a%20b" this gives 2,
        // so "x" is the segment checked and "a b" is resolved under the cache directory.
        int indexOf = str.indexOf(47, 1);
        if (indexOf < 0) {
            return null;
        }
        if (!StringDecryptor._se_v1("").intern().equals(Uri.decode(str.substring(1, indexOf)))) {
            return null;
        }
        String canonicalPathOrNull = toCanonicalPathOrNull(new File(cacheDirPath2, Uri.decode(str.substring(indexOf + 1))));
        if (canonicalPathOrNull == null) {
            return null;
        }
        // Reject paths that resolve outside the cache directory
        if (!canonicalPathOrNull.startsWith(cacheDirPath2)) {
            return null;
        }
        return canonicalPathOrNull;
    }
}
