/*
 * Fetches one configuration value from a server picked by ServerManager. fetchConfig does this
 * synchronously, and fetchConfigAsync runs it on ScheduleQueue and passes the value to a
 * ConfigCallback. The request body is a JSON object with a nested data object. That object holds
 * the requested key, IdManager.appId, the package name and up to three DimManager values. It is
 * posted encrypted through ApiClient.client, and the value is read back from the same-named object
 * in the reply. An IOException makes it ask ServerManager for another server and loop; other
 * failures, or a refused switch, go to the caller.
 */
package com.getui.gtc.http;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.constants.IdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.utils.dim.DimHelper;
import com.getui.gtc.util.log.ErrorLogger;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

    /**
     * The callback only ever sees a successful value. Any Throwable from fetchConfig, or from the
     * callback itself, is caught and only logged.
     */
    public static void fetchConfigAsync(final String key, final ConfigCallback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String value = fetchConfig(key);
                    if (null != callback) {
                        callback.onResult(value);
                    }
                } catch (Throwable throwable) {
                    ErrorLogger.logError(new StringBuilder(StringDecryptor._se_v1("").intern()).append(throwable.getMessage()).toString());
                }
            }
        });
    }

    public static String fetchConfig(String key) throws Exception {
        String logTag = StringDecryptor._se_v1("").intern();
        // Each pass reads the current server for serverKey again, so a successful switchServer in
        // the catch block makes the next pass post to the new server.
        while (true) {
            String serverKey = StringDecryptor._se_v1("").intern();
            String server = ServerManager.getServer(serverKey);
            try {
                JSONObject body = new JSONObject();
                body.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                JSONObject data = new JSONObject();
                // logTag names both the data object sent here and the object read back from the
                // reply.
                body.put(logTag, data);
                String resultKey = StringDecryptor._se_v1("").intern();
                // A null or empty key is simply left out of data, and the request is still sent.
                if (!TextUtils.isEmpty(key)) {
                    data.put(resultKey, key);
                }
                DimHelper.Holder.getInstance();
                // Each of the three DimManager lookups is built with
                // useExpiredCacheForReserve(true). A lookup that yields null or empty text leaves
                // its field out of data. A non-String result fails the cast, and that exception is
                // rethrown because it is not an IOException.
                DimRequest dimRequest = new DimRequest.Builder().key(StringDecryptor._se_v1("").intern())
                        .useExpiredCacheForReserve(true).build();
                String param = (String) DimManager.getInstance().get(dimRequest);
                if (!TextUtils.isEmpty(param)) {
                    data.put(StringDecryptor._se_v1("").intern(), param);
                }

                data.put(StringDecryptor._se_v1("").intern(), IdManager.appId);
                data.put(StringDecryptor._se_v1("").intern(), GtcProvider.context().getPackageName());
                data.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());

                DimHelper.Holder.getInstance();
                dimRequest = new DimRequest.Builder().key(StringDecryptor._se_v1("").intern())
                        .useExpiredCacheForReserve(true).build();
                param = (String) DimManager.getInstance().get(dimRequest);

                if (!TextUtils.isEmpty(param)) {
                    data.put(StringDecryptor._se_v1("").intern(), param);
                }

                DimHelper.Holder.getInstance();
                dimRequest = new DimRequest.Builder().key(StringDecryptor._se_v1("").intern())
                        .useExpiredCacheForReserve(true).build();
                param = (String) DimManager.getInstance().get(dimRequest);

                if (!TextUtils.isEmpty(param)) {
                    data.put(StringDecryptor._se_v1("").intern(), param);
                }

                param = body.toString();

                // The server string is substituted into a format pattern to form the URL. The body
                // is encrypted by PtRASCryptoInterceptor with IdManager's appSecret and appKey.
                Request request = new Request.Builder().url(String.format(StringDecryptor._se_v1("").intern(), server))
                        .method(StringDecryptor._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(StringDecryptor._se_v1("").intern()), param))
                        .cryptInterceptor(new PtRASCryptoInterceptor(IdManager.appSecret, IdManager.appKey))
                        .tag(StringDecryptor._se_v1("").intern()).build();

                Response response = ApiClient.client.newCall(request).execute();
                // A null body or a reply that is not JSON raises a non-IO exception, which the
                // catch block rethrows without switching servers.
                String responseBody = response.body().string();
                JSONObject resJo = new JSONObject(responseBody);
                int resultCode = resJo.getInt(StringDecryptor._se_v1("").intern());
                String resultMsg = resJo.getString(StringDecryptor._se_v1("").intern());
                // A nonzero result code becomes an Exception carrying the server's message. It is
                // rethrown, not retried, since it is not an IOException.
                if (resultCode != 0) {
                    throw new Exception(resultMsg);
                }
                resJo = resJo.getJSONObject(logTag);
                // The value is taken from the reply under resultKey, the same name the requested
                // key was sent under.
                return resJo.getString(resultKey);

            } catch (Throwable throwable) {
                // Only IOExceptions lead to a server switch. When switchServer returns false, the
                // loop ends by rethrowing, so retries stop once ServerManager has no server to
                // switch to.
                if ((throwable instanceof IOException)) {
                    if (ServerManager.switchServer(serverKey, server)) {
                        ErrorLogger.logError(new StringBuilder(StringDecryptor._se_v1("").intern()).append(server).append(StringDecryptor._se_v1("").intern()).append(ServerManager.getServer(serverKey)).toString());
                        continue;
                    }
                }
                throw throwable;
            }
        }
    }

    public interface ConfigCallback {
        void onResult(String value);
    }
}
