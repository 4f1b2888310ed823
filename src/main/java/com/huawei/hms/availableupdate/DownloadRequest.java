package com.huawei.hms.availableupdate;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An update package to download: where from, its size, its SHA-256 hash and the package it installs.
 */
public class DownloadRequest implements Serializable {
    public final String url;
    public final int size;
    public final String hash;
    public final String packageName;

    public DownloadRequest(String url, int size, String hash, String packageName) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        this.packageName = packageName;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
