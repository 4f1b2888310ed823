/*
 * Runs one HTTPS request that uploads a string stored in GrsPreferences and turns the outcome into
 * a GrsResponse with status, headers, body, duration, URL and index. call() sets a request header
 * and method, enables output, connects, writes the stored string, then reads the body only on
 * status 200. An IOException anywhere in that sequence becomes an exception-carrying response
 * rather than being thrown. The result goes to the callback, when set, and is also returned, so
 * the task works as a Callable under an executor.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.connection.GrsHttpsConnector;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GrsPostTask extends BaseRequestTask implements Callable<GrsResponse> {
    private static final String TAG = "";

    /**
     * The preferences passed here are the source of the request body written in call().
     */
    public GrsPostTask(String url, int index, ResultCallback resultCallback,
                       Context context, String serviceName, GrsBaseInfo grsBaseInfo, GrsPreferences preferences) {
        super(url, index, resultCallback, context, serviceName, grsBaseInfo, preferences);
    }

    @Override
    public GrsResponse call() {
        GrsResponse response;
        byte[] body = null;
        Logger.i(TAG, StringDecryptor._se_v1("").intern());
        long startTime = 0;
        long startElapsed = 0;
        long endTime;
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            startTime = System.currentTimeMillis();
            startElapsed = elapsedRealtime;
            HttpsURLConnection openConnection = GrsHttpsConnector.openConnection(getUrl(), getContext(), getServiceName());
            if (openConnection == null) {
                Logger.w(TAG, StringDecryptor._se_v1("").intern());
                return null;
            }
            openConnection.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            openConnection.setRequestMethod(StringDecryptor._se_v1("").intern());
            // doOutput must be true before connecting or getOutputStream throws; the body is
            // written after connect and closed before getResponseCode, so the request is complete
            // when the status is read.
            openConnection.setDoOutput(true);
            openConnection.setDoInput(true);
            openConnection.connect();
            OutputStream outputStream = openConnection.getOutputStream();
            // A missing preference key yields an empty string, so the request is then sent with a
            // zero-length body.
            outputStream.write(getPreferences().getString(StringDecryptor._se_v1("").intern(), "").getBytes(StringDecryptor._se_v1("").intern()));
            outputStream.close();
            int responseCode = openConnection.getResponseCode();
            if (responseCode == 200) {
                // Closing on both the normal path and in the catch matches a finally; the rethrow
                // compiles because only IOException or unchecked exceptions can reach it.
                InputStream inputStream = null;
                try {
                    inputStream = openConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                    IoUtils.closeSecure(inputStream);
                } catch (Throwable th) {
                    IoUtils.closeSecure(inputStream);
                    throw th;
                }
            }
            Map<String, List<String>> headerFields = openConnection.getHeaderFields();
            openConnection.disconnect();
            long elapsedRealtime2 = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            // Non-200 statuses keep body null, which becomes an empty array here.
            byte[] responseBody = body == null ? new byte[0] : body;
            response = new GrsResponse(responseCode, headerFields, responseBody, elapsedRealtime2 - startElapsed);
        } catch (IOException e) {
            long elapsedRealtime3 = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, StringDecryptor._se_v1("").intern(), e);
            response = new GrsResponse(e, elapsedRealtime3 - startElapsed);
        }
        response.setRemark(getUrl());
        response.setRetryTimes(getIndex());
        response.setCreateTime(startTime);
        response.setCacheTime(endTime);
        if (getCallback() != null) {
            getCallback().onResult(response);
        }
        return response;
    }
}
