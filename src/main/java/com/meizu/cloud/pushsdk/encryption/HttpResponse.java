/*
 * Holds one HTTP status code and its body text, both fixed at construction. toString prefixes them
 * with a JSON object.
 */
package com.meizu.cloud.pushsdk.encryption;

import apkmanager.stringen.v1.H9e64959a;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final String body;
    private final int code;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // When body is null, JSONObject.put removes that key, so the output then holds only
            // the code.
            jsonObject.put(H9e64959a._se_v1("").intern(), this.code);
            jsonObject.put(H9e64959a._se_v1("").intern(), this.body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return H9e64959a._se_v1("").intern() + jsonObject.toString();
    }
}
