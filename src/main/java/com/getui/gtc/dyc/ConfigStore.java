package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.DycLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The dynamic configs of the modules, one key-value map per config name, kept in the app's preferences. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private static final String PREFS = "gtc_dyc_config";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Map<String, Map<String, String>> getAll() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String name : prefs().getAll().keySet()) {
            Map<String, String> config = getByKey(name);
            if (config != null) {
                all.put(name, config);
            }
        }
        return all;
    }

    public Map<String, String> getConfig(SdkConfig sdkConfig) {
        return getByKey(sdkConfig.getConfigName());
    }

    /** The config stored under this name, or null when there is none or it can't be read. */
    public Map<String, String> getByKey(String name) {
        String json = prefs().getString(name, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> config = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, object.getString(key));
            }
            return config;
        } catch (Exception e) {
            DycLogger.logException(e);
            return null;
        }
    }

    public void store(String name, Map<String, String> config) {
        prefs().edit().putString(name, new JSONObject(config).toString()).apply();
    }
}
