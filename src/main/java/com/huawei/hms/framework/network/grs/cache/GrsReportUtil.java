/*
 * Turns a GrsResponse into an ordered string map of status, error, host and timing fields, and
 * hands batches of responses to a GrsReportTask on the analytics report executor.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Builds report maps for GRS responses and submits them to analytics.
 */
public class GrsReportUtil {
    public static LinkedHashMap<String, String> toReportMap(GrsResponse url) {
        return buildReportMap(url);
    }

    /**
     * Does nothing for a null context, a null or empty list, or when reporting is disabled for the
     * context; otherwise the list goes to the task, which removes entries from it asynchronously.
     */
    public static void report(ArrayList<GrsResponse> responses, long eventTime, JSONArray reports, Context context) {
        if (context != null && responses != null && responses.size() > 0) {
            if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
                HianalyticsHelper.getInstance().getReportExecutor().submit(new GrsReportTask(eventTime, context, responses, reports));
            }
        }
    }

    private static LinkedHashMap<String, String> buildReportMap(GrsResponse gHRResult) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception exception = gHRResult.getException();
        String errorKey = StringDecryptor._se_v1("").intern();
        String statusKey = StringDecryptor._se_v1("").intern();
        if (exception != null) {
            // The same status key holds either an error code derived from the exception or the
            // HTTP status, and the exception message is anonymised before it is stored.
            linkedHashMapPack.put(statusKey, ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(errorKey, exception.getClass().getSimpleName());
            String message = StringUtils.anonymizeMessage(exception.getMessage());
            linkedHashMapPack.put(StringDecryptor._se_v1("").intern(), message);
        } else {
            linkedHashMapPack.put(statusKey, gHRResult.getHttpStatus());
            linkedHashMapPack.put(errorKey, gHRResult.getErrorCode());
        }
        String hostKey = StringDecryptor._se_v1("").intern();
        // The host comes from the remark, which the request tasks set to the URL; a malformed URL
        // is logged and the host field is left out.
        try {
            linkedHashMapPack.put(hostKey, new URL(gHRResult.getRemark()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
        }
        // Start wall-clock time set by the request tasks, then their end time, followed by the
        // response's request time.
        linkedHashMapPack.put(StringDecryptor._se_v1("").intern(), gHRResult.getCreateTime());
        linkedHashMapPack.put(StringDecryptor._se_v1("").intern(), gHRResult.getCacheTime());
        linkedHashMapPack.put("", gHRResult.getRequestTime());
        return linkedHashMapPack.getAll();
    }
}
