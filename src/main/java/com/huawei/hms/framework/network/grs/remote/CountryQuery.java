/*
 * Resolves one service value, first from a cached string and, when that is empty or its stored
 * expiry time has passed, by building a GrsReportInfo request. Before anything is sent, the
 * request's JSON is merged into a value kept in the GrsPreferences store returned by c.c(). With
 * sync true the method sends the request through c.b(), waits for a GrsResponse and re-reads the
 * value from its body. Otherwise it passes the request to the four-argument call and returns the
 * cached value unchanged.
 */
package com.huawei.hms.framework.network.grs.remote;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;
import com.huawei.hms.framework.network.grs.util.ExpireUtils;

import org.json.JSONException;

public class CountryQuery {
    private Context a;
    private GrsBaseInfo b;
    private RequestContext c;

    public CountryQuery(Context context, RequestContext cache, GrsBaseInfo baseInfo) {
        this.a = context;
        this.b = baseInfo;
        this.c = cache;
    }

    /**
     * Only the sync branch replaces result, so the non-sync path can return an empty or expired
     * cached value.
     */
    public String a(boolean sync) {
        String cached = this.c.a().a(StringDecryptor._se_v1("").intern(), "");
        String serviceKey = StringDecryptor._se_v1("").intern();
        String itemKey = StringDecryptor._se_v1("").intern();
        String result = com.huawei.hms.framework.network.grs.ServiceUrlReader.a(cached, serviceKey, itemKey);
        String tag = StringDecryptor._se_v1("").intern();
        Logger.i(tag, StringDecryptor._se_v1("").intern() + result);
        String expireTimeStr = this.c.a().a(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        long expireTime = 0L;
        // The pattern check filters the string before parsing, and a NumberFormatException, such
        // as a digit string too long for a long, still leaves expireTime at 0.
        if (!TextUtils.isEmpty(expireTimeStr) && expireTimeStr.matches(StringDecryptor._se_v1("").intern())) {
            try {
                expireTime = Long.parseLong(expireTimeStr);
            } catch (NumberFormatException e) {
                Logger.w(tag, StringDecryptor._se_v1("").intern(), e);
            }
        }
        // Ask the server again when nothing usable is cached or the cached entry has expired.
        if (TextUtils.isEmpty(result) || ExpireUtils.isExpired(Long.valueOf(expireTime))) {
            GrsReportInfo request = new GrsReportInfo(this.b, this.a);
            request.addEntry(serviceKey);
            GrsPreferences store = this.c.c();
            // A null store skips the merge, but the request is still built and sent.
            if (store != null) {
                String storeKey = StringDecryptor._se_v1("").intern();
                String storedValue = store.a(storeKey, "");
                String merged;
                try {
                    // On a JSON error merged is null, so the stored value is left as it was rather
                    // than overwritten with nothing.
                    merged = JsonArrayMerger.a(storedValue, request.toJson());
                } catch (JSONException e2) {
                    Logger.w(tag, StringDecryptor._se_v1("").intern(), e2);
                    merged = null;
                }
                if (!TextUtils.isEmpty(merged)) {
                    store.b(storeKey, merged);
                }
            }
            if (sync) {
                GrsResponse response = this.c.b().a(request, serviceKey, store);
                // A null response keeps the cached result, so a failed sync request falls back to
                // whatever was read before.
                if (response != null) {
                    result = com.huawei.hms.framework.network.grs.ServiceUrlReader.a(response.i(), serviceKey, itemKey);
                }
                Logger.i(tag, StringDecryptor._se_v1("").intern() + result);
            } else {
                Logger.i(tag, StringDecryptor._se_v1("").intern());
                this.c.b().a(request, null, serviceKey, store);
            }
        }
        return result;
    }
}
