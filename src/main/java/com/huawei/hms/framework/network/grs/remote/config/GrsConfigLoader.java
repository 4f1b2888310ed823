/*
 * Loads a configuration object once from a JSON asset and keeps it in a static field for later
 * calls. The asset text is parsed as an object, and a nested object is read under a fixed key. An
 * array, two strings and an integer are then copied into a new GrsConfig in that order. Each read
 * sits inside the try block of the one before, so the first missing or wrongly typed field stops
 * the rest, and the values set so far are kept.
 */
package com.huawei.hms.framework.network.grs.remote.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.model.GrsConfig;
import com.huawei.hms.framework.network.grs.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsConfigLoader {

    private final static String a = "";
    /**
     * Once non-null, this object is returned by every later call without reading the asset again.
     */
    private static GrsConfig b = null;

    /**
     * Synchronized on the class, so concurrent first calls build the config only once.
     */
    public synchronized static GrsConfig a(Context context) {
        if (null != b) {
            return b;
        }
        final String source = (StringDecryptor._se_v1("")).intern();
        String content = AssetUtils.readAsset(source, context);
        // A missing or empty asset returns null without caching anything, so the next call reads
        // the asset again.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            final String key = (StringDecryptor._se_v1("")).intern();
            JSONObject root = jsonObject.getJSONObject(key);
            final String arrayKey = (StringDecryptor._se_v1("")).intern();
            try {
                JSONArray array = root.getJSONArray(arrayKey);
                List<String> list = null;
                // An absent-length or empty array leaves list null, and that null is passed to
                // GrsConfig as it is.
                if (null != array && array.length() > 0) {
                    list = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.get(i).toString());
                    }
                }
                // The config is cached here, before the remaining fields are read, so a later
                // parse failure still leaves a partly filled object cached and returned.
                b = new GrsConfig();
                b.a(list);
                final String firstStringKey = (StringDecryptor._se_v1("")).intern();
                try {
                    String value = root.getString(firstStringKey);
                    b.b(value);
                    final String secondStringKey = (StringDecryptor._se_v1("")).intern();
                    try {
                        String value3 = root.getString(secondStringKey);
                        b.a(value3);
                        final String intKey = (StringDecryptor._se_v1("")).intern();
                        try {
                            // getInt also accepts a numeric string and throws if the key is
                            // absent.
                            int value4 = root.getInt(intKey);
                            b.a(value4);
                        } catch (JSONException e) {
                            Logger.w(a, (StringDecryptor._se_v1("")).intern(), e);
                        }
                    } catch (JSONException e) {
                        Logger.w(a, (StringDecryptor._se_v1("")).intern(), e);
                    }
                } catch (JSONException e) {
                    Logger.w(a, (StringDecryptor._se_v1("")).intern(), e);
                }
            } catch (JSONException e) {
                Logger.w(a, (StringDecryptor._se_v1("")).intern(), e);
            }
        } catch (JSONException e) {
            // If the text or the nested object fails to parse, b stays null and null is returned,
            // so the next call retries.
            Logger.w(a, (StringDecryptor._se_v1("")).intern(), e);
        }
        return b;
    }
}
