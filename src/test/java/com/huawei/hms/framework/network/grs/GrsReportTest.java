package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.cache.GrsReportUtil;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.util.AppInfoUtils;
import com.huawei.hms.framework.network.grs.util.ExpireUtils;
import com.huawei.hms.framework.network.grs.util.HashUtils;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsReportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportBodyListsTheAskedServicesElseTheKnownOnes() throws Exception {
        GrsReportInfo info = new GrsReportInfo(new GrsBaseInfo(), context);
        new GrsClient(context, new GrsBaseInfo());
        // no service asked and none known from the local config
        assertEquals("", info.toJson());
        info.addEntry("update");
        info.addEntry("update");
        assertEquals(1, new JSONObject(info.toJson()).getJSONArray("").length());
    }

    @Test
    public void responsesAreReportedOnlyWhenAnalyticsIsOn() throws Exception {
        HianalyticsHelper analytics = HianalyticsHelper.getInstance();
        ArrayList<GrsResponse> responses = new ArrayList<>(Arrays.asList(new GrsResponse(new IOException("refused"), 3), new GrsResponse(404, null, new byte[0], 4)));
        GrsReportUtil.report(responses, 7, new JSONArray(), context);
        analytics.getReportExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertTrue(analytics.events.isEmpty());

        analytics.enabled = true;
        try {
            GrsReportUtil.report(responses, 7, new JSONArray(), context);
            analytics.getReportExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
        } finally {
            analytics.enabled = false;
        }
        assertEquals(1, analytics.events.size());
        // every key is "": the map keeps the last value written, the JSON of the remaining response
        LinkedHashMap<String, String> event = analytics.events.get(0);
        assertEquals(1, event.size());
        assertEquals(1, new JSONArray(event.get("")).length());
        analytics.events.clear();
    }

    @Test
    public void utilsStopAtTheirHiddenNames() {
        // the charset and algorithm names are hidden: no hash
        assertNull(HashUtils.hash("value"));
        assertEquals("", HashUtils.maskString("a"));
        assertFalse(ExpireUtils.isExpired(System.currentTimeMillis() + 60000));
        assertTrue(ExpireUtils.isExpired(null));
        assertTrue(ExpireUtils.isExpiredWithin(System.currentTimeMillis() + 1000, 5000));
        assertTrue(new TimedCache.CacheEntry(1000, SystemClock.elapsedRealtime()).isValid());
        assertFalse(new TimedCache.CacheEntry(0, SystemClock.elapsedRealtime() - 10).isValid());
        assertEquals("", AppInfoUtils.getUserAgent(context, "", ""));
    }
}
