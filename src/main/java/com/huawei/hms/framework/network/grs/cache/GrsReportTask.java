/*
 * Builds one analytics event from a batch of GrsResponse records and sends it through
 * HianalyticsHelper. run() stamps the event time and network type, picks one response for the
 * event's top-level fields, appends the rest as JSON objects to the shared array, and logs the
 * assembled map before sending.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.model.GrsReportData;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class GrsReportTask implements Runnable {
    public final long eventTime;

    public final Context context;

    /**
     * Consumed by run(): the response chosen for the top-level fields is removed from this list.
     */
    public final ArrayList<GrsResponse> records;

    /**
     * Entries already present are kept and sent together with the ones run() appends.
     */
    public final JSONArray reports;

    public GrsReportTask(long eventTime, Context context, ArrayList<GrsResponse> records, JSONArray reports) {
        this.eventTime = eventTime;
        this.context = context;
        this.records = records;
        this.reports = reports;
    }

    @Override
    public void run() {
        HianalyticsBaseData grsReportData = new GrsReportData();
        grsReportData.put(StringDecryptor._se_v1("").intern(), eventTime);
        long networkType = NetworkUtil.getNetworkType(context);
        grsReportData.put(StringDecryptor._se_v1("").intern(), networkType);
        // The first successful response is reported directly, otherwise the last one;
        // all remaining responses go into the JSON array.
        Object reported;
        // reported is cleared each pass and set only on a success, whose entry it.remove() drops
        // so it is not also put in the array.
        Iterator it = records.iterator();
        do {
            reported = null;
            if (!it.hasNext()) {
                break;
            }
            GrsResponse grsHttpResponse = (GrsResponse) it.next();
            if (grsHttpResponse.isSuccess()) {
                grsReportData.put(GrsReportUtil.toReportMap(grsHttpResponse));
                it.remove();
                reported = 1;
                break;
            }
        } while (true);
        // For [fail A, fail B, fail C], C fills the top-level fields and A, B go to the array; for
        // [fail A, ok B, fail C], B is chosen and A, C go to the array.
        if (reported == null && records.size() > 0) {
            GrsResponse lastResponse = records.get(records.size() - 1);
            grsReportData.put(GrsReportUtil.toReportMap(lastResponse));
            records.remove(lastResponse);
        }
        if (records.size() > 0) {
            for (GrsResponse response : records) {
                JSONObject reportObject = new JSONObject(GrsReportUtil.toReportMap(response));
                reports.put(reportObject);
            }
        }
        // The array field is added only when non-empty, counting entries that were in it before
        // run().
        if (reports.length() > 0) {
            grsReportData.put(StringDecryptor._se_v1("").intern(), reports.toString());
        }
        JSONObject logObject = new JSONObject(grsReportData.get());
        String logTag = StringDecryptor._se_v1("").intern();
        String logMessage = StringDecryptor._se_v1("").intern();
        Logger.d(logTag, logMessage, logObject);
        HianalyticsHelper.getInstance().onEvent(grsReportData.get(), StringDecryptor._se_v1("").intern());
    }
}
