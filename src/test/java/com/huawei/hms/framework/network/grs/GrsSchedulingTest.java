package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.remote.RequestScheduler;
import com.huawei.hms.framework.network.grs.cache.Dispatcher;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsSchedulingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GrsReportInfo report(String country) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        return new GrsReportInfo(info, context);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> inFlight(RequestScheduler scheduler) throws Exception {
        Field field = RequestScheduler.class.getDeclaredField("b");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(scheduler);
    }

    @Test
    public void busyReplyBlocksNewRequestsForItsRetryAfter() throws Exception {
        RequestContext requestContext = RequestContext.getInstance(context);
        GrsReportInfo report = report("XB");
        String key = report.getBaseInfo().getGrsParasKey(false, true, context);
        new Dispatcher(report, requestContext).onResult(new GrsResponse(503, Collections.singletonMap("", Collections.singletonList("600")), new byte[0], 0));

        RequestScheduler scheduler = requestContext.b();
        assertNull(scheduler.a(report, "svc", requestContext.c()));
        assertFalse(inFlight(scheduler).containsKey(key));

        TimedCache.putEntry(key, new TimedCache.CacheEntry(0, SystemClock.elapsedRealtime() - 1000));
        assertNull(scheduler.a(report, "svc", requestContext.c()));
        assertTrue(inFlight(scheduler).containsKey(key));
    }

    @Test
    public void requestInFlightIsSharedAndNoNetworkAsksNothing() throws Exception {
        RequestContext requestContext = RequestContext.getInstance(context);
        GrsReportInfo report = report("IT");
        String key = report.getBaseInfo().getGrsParasTag(false, true, context);
        GrsResponse answer = new GrsResponse(new java.io.IOException(), 0);
        FutureTask<GrsResponse> running = new FutureTask<>(() -> answer);
        inFlight(requestContext.b()).put(key, new com.huawei.hms.framework.network.grs.model.InFlightRequest(running));
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            running.run();
        }).start();
        assertSame(answer, requestContext.b().a(report, "svc", requestContext.c()));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        GrsReportInfo offline = report("ES");
        assertNull(requestContext.b().a(offline, "svc", requestContext.c()));
        assertFalse(inFlight(requestContext.b()).containsKey(offline.getBaseInfo().getGrsParasKey(false, true, context)));
    }

    @Test
    public void firstSuccessIsKeptWithItsExpiry() {
        RequestContext requestContext = RequestContext.getInstance(context);
        GrsReportInfo report = report("PT");
        Dispatcher dispatcher = new Dispatcher(report, requestContext);
        dispatcher.onResult(new GrsResponse(500, null, new byte[0], 0));
        dispatcher.onResult(new GrsResponse(200, Collections.singletonMap("", Collections.singletonList("max-age=3600")), new byte[0], 0));
        dispatcher.onResult(new GrsResponse(200, null, new byte[0], 0));

        String key = report.getBaseInfo().getGrsParasKey(false, true, context);
        long expiry = Long.parseLong(requestContext.a().a(key + RequestContext.EXPIRE_SUFFIX, "0"));
        assertEquals(System.currentTimeMillis() + 3600000L, expiry, 2000);
    }
}
