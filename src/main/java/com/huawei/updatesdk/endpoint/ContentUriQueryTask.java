/*
 * Queries a content URI on a background thread and reads one named string column from the first
 * row as a domain. On success it sets that domain on the shared OtaUpdateConfig and stores both
 * the current time and the domain in CacheManager under the same key, then returns the domain, or
 * null otherwise.
 */
package com.huawei.updatesdk.endpoint;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.storage.CacheManager;

public class ContentUriQueryTask extends AsyncTask<Void, Void, String> {

    private String uri;
    private String cacheKey;

    public ContentUriQueryTask (String strUri, String strCacheKey) {
        uri = strUri;
        cacheKey = strCacheKey;
    }

    @Override
    public String doInBackground(Void... arg) {
        String logMsg = StringDecryptor._se_v1("").intern();
        String localTag = StringDecryptor._se_v1("").intern();
        // An empty or null URI returns null before the resolver, config or cache are touched.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        Uri configUri = Uri.parse(uri);
        Cursor cursor = null;
        String prdDomain = null;

        try {
            // No projection, selection or sort order is given, so all columns and rows come back,
            // but only the first row is read.
            cursor = AppContextHolder.getInstance().getContext().getContentResolver().query(configUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    prdDomain = cursor.getString(cursor.getColumnIndex(StringDecryptor._se_v1("").intern()));
                    OtaUpdateConfig.getInstance().setDomain(prdDomain);
                    CacheManager.getInstance().putLong(cacheKey, System.currentTimeMillis());
                    CacheManager.getInstance().putString(cacheKey, prdDomain);
                } else {
                    UpdateLog.logError(localTag, StringDecryptor._se_v1("").intern());
                }

            } else {
                UpdateLog.logError(localTag, StringDecryptor._se_v1("").intern());
            }
        } catch (Exception exp) {
            UpdateLog.logError(localTag, StringDecryptor._se_v1("").intern() + exp.toString());
        } finally {
            // Closing happens on every path, and an error while closing is only logged so the
            // result is still returned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception exp) {
                UpdateLog.logError(localTag, logMsg);
            }
        }
        return prdDomain;
    }
}
