package com.getui.gtc.request;

import android.content.Context;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.http.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs a config request on the calling thread: posts the module, client id, version, app id and
 * package as JSON; the server answers {"config": {name: value}, "dismiss": {name: value}}, each
 * part optional. Tells the request's listener how it ended and returns the config (null if none).
 */
public final class HttpExecutor {
    private HttpExecutor() {
    }

    public static Map<String, String> execute(Context context, HttpRequest request) {
        ConfigListener listener = request.listener;
        try {
            JSONObject body = new JSONObject();
            body.put("module", request.moduleName);
            body.put("cid", request.cid);
            body.put("version", request.version);
            body.put("appid", request.appid);
            body.put("package", context.getPackageName());
            Request http = new Request.Builder().url(request.url).method("POST")
                    .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .tag(request.moduleName).build();
            Response response = ApiClient.client.newCall(http).execute();
            if (response.code() != 200 || response.body() == null) {
                if (listener != null) {
                    listener.onFailure("HTTP " + response.code());
                }
                return null;
            }
            JSONObject answer = new JSONObject(response.body().string());
            Map<String, String> result = toMap(answer.optJSONObject("config"));
            Map<String, String> dismiss = toMap(answer.optJSONObject("dismiss"));
            if (listener != null) {
                listener.onSuccess(result, dismiss);
            }
            return result;
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(String.valueOf(e));
            }
        }
        return null;
    }

    private static Map<String, String> toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
