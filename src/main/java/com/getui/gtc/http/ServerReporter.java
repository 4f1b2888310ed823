/*
 * Posts one report of a given type to a server picked by ServerManager, and switches servers and
 * retries on IOException. The data text is encoded with IOUtils.encode and placed in a JSON body
 * with the type and IdManager.clientId. GtRASCryptoInterceptor encrypts the request with
 * IdManager's secret and key. The response is not examined, and a call that returns without
 * throwing confirms the server to ServerManager.
 */
package com.getui.gtc.http;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.constants.IdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.util.log.ErrorLogger;

import java.io.IOException;

import org.json.JSONObject;

public final class ServerReporter {
    public static void sendReport(String data, int type) throws Exception {
        String tag = StringDecryptor._se_v1("").intern();
        // Each pass reads the current server again, so after a successful switch the next pass
        // posts there. The loop ends only through the break after a completed call, or through a
        // throw.
        while (true) {
            String logTag = StringDecryptor._se_v1("").intern();
            String server = ServerManager.getServer(logTag);
            try {
                Request.Builder rb = new Request.Builder().url(String.format(StringDecryptor._se_v1("").intern(), server))
                        .method(StringDecryptor._se_v1("").intern());

                MediaType mediaType = MediaType.parse(StringDecryptor._se_v1("").intern());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                jsonObject.put(StringDecryptor._se_v1("").intern(), String.valueOf(type));
                jsonObject.put(StringDecryptor._se_v1("").intern(), IdManager.clientId);
                // A null data throws NullPointerException here, before any request is made; it is
                // logged and rethrown because it is not an IOException.
                jsonObject.put(StringDecryptor._se_v1("").intern(), new String(IOUtils.encode(data.getBytes(), 0), StringDecryptor._se_v1("").intern()));

                Request request = rb.body(RequestBody.create(mediaType, jsonObject.toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(IdManager.appSecret, IdManager.appKey))
                        .tag(new StringBuilder(StringDecryptor._se_v1("").intern()).append(type).append(StringDecryptor._se_v1("").intern()).toString())
                        .build();

                ErrorLogger.logDebug(new StringBuilder(tag).append(type).append(StringDecryptor._se_v1("").intern()).append(data).toString());
                ApiClient.client.newCall(request).execute();
                ServerManager.confirmServer(logTag, server);
                break;
            } catch (Exception e) {
                ErrorLogger.logWarning(new StringBuilder(tag).append(type).append(StringDecryptor._se_v1("").intern()).append(e.getMessage()).toString());
                // Only IOExceptions trigger a switch. Other exceptions, and an IOException when
                // switchServer returns false, are rethrown after the warning is logged.
                if (e instanceof IOException) {
                    if (ServerManager.switchServer(logTag, server)) {
                        ErrorLogger.logWarning(new StringBuilder(tag).append(type).append(StringDecryptor._se_v1("").intern()).append(server).append(StringDecryptor._se_v1("").intern()).append(ServerManager.getServer(logTag)).toString());
                        continue;
                    }
                }
                throw e;
            }
        }
    }
}
