/*
 * Runs remote requests on one cached thread pool and deduplicates blocking requests per parameter
 * tag, so concurrent callers with the same tag wait on one shared Future from the in-flight map.
 * The blocking path checks the network, a timed cache entry and the map under lock c before
 * submitting a ScheduledRequest. The asynchronous path queues an AsyncRequest on the same pool.
 * Static helpers expose the pool, the context and the callback dispatch to other classes. Map
 * entries are removed through a(String), which takes the same lock.
 */
package com.huawei.hms.framework.network.grs.remote;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.model.InFlightRequest;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class RequestScheduler {
    /**
     * Context set through a(RequestContext) and exposed by the static b(RequestScheduler). It
     * stays null until set.
     */
    private RequestContext d_3;

    private ExecutorService a = ExecutorsUtils.newCachedThreadPool(
            (StringDecryptor._se_v1("")).intern());

    /**
     * In-flight futures keyed by the parameter tag. The map is concurrent, but the check-then-put
     * in the blocking path still relies on lock c.
     */
    private Map<String, InFlightRequest> b = new ConcurrentHashMap<>(16);

    /**
     * Guards the network check, cache lookup and map update, so two callers cannot both submit a
     * task for the same tag.
     */
    private final Object c = new Object();

    public static ExecutorService a(RequestScheduler manager) {
        return manager.a;
    }

    /**
     * 回调请求结果
     *
     * @param resp     响应数据
     * @param callback 回调类对象
     */
    private void a(GrsResponse resp, com.huawei.hms.framework.network.grs.GrsCallback callback) {
        // With a null callback the response is dropped without logging.
        if (callback == null) {
            return;
        }
        final String logTag = (StringDecryptor._se_v1("")).intern();
        // A null response goes to the no-argument callback.a(), and a non-null one to
        // callback.a(resp).
        if (null == resp) {
            Logger.v(logTag, (StringDecryptor._se_v1("")).intern());
            callback.a();
        } else {
            Logger.v(logTag, (StringDecryptor._se_v1("")).intern());
            callback.a(resp);
        }
    }

    public static void a(RequestScheduler manager, GrsResponse resp, com.huawei.hms.framework.network.grs.GrsCallback callback) {
        manager.a(resp, callback);
    }

    public static RequestContext b(RequestScheduler manager) {
        return manager.d_3;
    }

    public GrsResponse a(GrsReportInfo reportInfo, String serviceName,
                                       GrsPreferences listener) {
        Logger.d((StringDecryptor._se_v1("")).intern(),
                (StringDecryptor._se_v1("")).intern() + serviceName);

        // This tag is the key for both the timed cache lookup and the in-flight map.
        String sONCarrierIdcc = reportInfo.getBaseInfo()
                .getGrsParasTag(false, true, reportInfo.getContext());
        Logger.v((StringDecryptor._se_v1("")).intern(),
                (StringDecryptor._se_v1("")).intern()
                        + sONCarrierIdcc);

        Future<GrsResponse> future = null;
        synchronized (c) {

            // 如果无网络，则返回空结果
            if (!NetworkUtil.isNetworkAvailable(reportInfo.getContext())) {
                // Returning here releases lock c without registering any task.
                return null;
            }

            TimedCache.CacheEntry entry = TimedCache.getEntry(sONCarrierIdcc);
            InFlightRequest carrierIdcc = b.get(sONCarrierIdcc);
            // An existing entry is reused only when its b() check passes. Otherwise a task is
            // submitted only if the cache has no valid entry. With a valid cache entry and nothing
            // reusable, future stays null and null is returned.
            if (carrierIdcc != null && carrierIdcc.b()) {
                // 复用已登记的请求任务
                future = carrierIdcc.a();
            } else if (entry == null || !entry.isValid()) {
                Logger.d((StringDecryptor._se_v1("")).intern(),
                        (StringDecryptor._se_v1("")).intern());
                future = a.submit(new ScheduledRequest
                        (this, reportInfo, serviceName, listener));
                // put replaces any older entry for the tag, so later callers attach to the newest
                // Future.
                b.put(sONCarrierIdcc, new InFlightRequest(future));
            }
        }
        try {
            if (future != null) {
                // get blocks outside the lock, so other tags can be scheduled meanwhile. All
                // waiters on one Future receive the same response object.
                return future.get();
            }
        } catch (CancellationException e) {
            // Cancellation, task failure and interruption are each logged and turned into a null
            // result.
            Logger.w((StringDecryptor._se_v1("")).intern(),
                    (StringDecryptor._se_v1("")).intern(),
                    e);
        } catch (ExecutionException e) {
            Logger.w((StringDecryptor._se_v1("")).intern(),
                    (StringDecryptor._se_v1("")).intern(),
                    e);
        } catch (InterruptedException e) {
            Logger.w((StringDecryptor._se_v1("")).intern(),
                    (StringDecryptor._se_v1("")).intern(),
                    e);
        }
        return null;
    }

    public void a(RequestContext listener) {
        this.d_3 = listener;
    }

    public void a(GrsReportInfo reportInfo, com.huawei.hms.framework.network.grs.GrsCallback callback, String serviceName, GrsPreferences listener) {
        // Queues an AsyncRequest on the pool and returns without waiting for it.
        a.execute(new AsyncRequest(this, reportInfo, serviceName, listener, callback));
    }

    public void a(String countryCode) {
        // Removal holds the same lock as the scheduling path, so it cannot interleave with a
        // lookup-and-submit for the same key.
        synchronized (c) {
            b.remove(countryCode);
        }
    }
}
