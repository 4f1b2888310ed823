package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// Reads one URL out of a route answer: {service: {key: url}}
public class ServiceUrlReader {
    public static String a(String json, String serviceName, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject service = new JSONObject(json).optJSONObject(serviceName);
            return service == null ? null : service.optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
