package com.meizu.cloud.pushsdk.data.payload;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object built up from string values and maps; toString() gives its JSON text.
 */
public class JsonPayload {

    private final JSONObject json = new JSONObject();

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void add(String key, Map<String, ?> values) {
        try {
            json.put(key, new JSONObject(values));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
