package com.igexin.push.core.action.handler;

import org.json.JSONArray;

// The IDC config's address: the first address the IDC list names ("" for none)
public final class IdcHelper {
    private IdcHelper() {
    }

    public static String buildUrl(JSONArray idcConfigs) {
        if (idcConfigs == null) {
            return "";
        }
        for (int i = 0; i < idcConfigs.length(); i++) {
            String url = idcConfigs.optString(i);
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return "";
    }
}
