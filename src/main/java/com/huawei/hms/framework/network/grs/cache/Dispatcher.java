/*
 * Resolves GRS server addresses by sending the same request to a list of configured server URLs
 * and returning the first successful GrsResponse. The next URL starts only when the previous one
 * fails or has not answered within timeoutSeconds. The constructor builds two parallel URL lists
 * from the loaded GrsConfig. query tries the base URLs first and, on HTTP 404 or 401, runs a
 * second round against the app-name URLs. The Dispatcher passes itself to each BaseRequestTask as
 * the ResultCallback; onResult records responses, caches retry-later hints, and on the first
 * success notifies the RequestContext and cancels the other futures.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.model.GrsConfig;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.parse.ServiceNames;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;
import com.huawei.hms.framework.network.grs.util.TimedCache;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Queries the GRS servers concurrently and keeps the first successful response.
 */
public class Dispatcher implements ResultCallback {
    private static final String LOG_TAG = "";

    /**
     * Futures of the tasks submitted in the current round, in submission order. query clears this
     * list before the app-name round so its indexes start at 0 again, which onResult relies on
     * when it pairs futures.get(i) with appUrls.get(i) and baseUrls.get(i).
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList();

    private GrsConfig config;

    private Context context;

    private GrsBaseInfo baseInfo;

    /**
     * First successful response seen by onResult; once it is set, later results are only recorded,
     * not acted on.
     */
    private GrsResponse lastResult;

    /**
     * Every response delivered to onResult, in arrival order, later handed to
     * GrsReportUtil.report.
     */
    private ArrayList<GrsResponse> results = new ArrayList<>();

    private JSONArray stats = new JSONArray();

    private GrsReportInfo params;

    private RequestContext callback;

    // app url
    private ArrayList<String> appUrls = new ArrayList<>();

    // base url
    private ArrayList<String> baseUrls = new ArrayList<>();

    // timeout in seconds
    private long timeoutSeconds = 1;

    /**
     * baseInfo and context must be assigned before init, which reads both to build the URLs; init
     * throws IllegalArgumentException when more than ten servers are configured.
     */
    public Dispatcher(GrsReportInfo params, RequestContext callback) {
        this.params = params;
        this.baseInfo = params.getBaseInfo();
        this.context = params.getContext();
        this.callback = callback;

        init();
    }

    public static GrsResponse executeQuery(Dispatcher dispatcher, ExecutorService executor, String url,
        GrsPreferences type) {
        return dispatcher.query(executor, url, type);
    }

    /**
     * Starts one task per non-empty URL in list order and waits up to timeoutSeconds for each. A
     * success, a cancellation or an interrupt ends the loop; a failed response, an
     * ExecutionException or a timeout moves on to the next URL while the earlier task keeps
     * running. Example: if the first of three URLs has not answered after 1 s, the second is
     * started alongside it; if neither succeeds in its slot, the third starts too, and
     * waitForResults then waits on all three.
     */
    private GrsResponse queryUrls(ExecutorService executor, ArrayList<String> urls, String originUrl,
        GrsPreferences type) {
        GrsResponse response = null;
        int taskIndex;
        for (taskIndex = 0; taskIndex < urls.size(); taskIndex++) {
            String url = urls.get(taskIndex);
            // stop querying further urls unless the task failed, timed out or the url was empty
            boolean isTimeout = true;
            if (TextUtils.isEmpty(url)) {
                isTimeout = false;
            } else {
                BaseRequestTask baseRequestTask =
                    new BaseRequestTask(url, taskIndex, this, context, originUrl, baseInfo, type);
                Future<GrsResponse> task = executor.submit(baseRequestTask.getCallable());
                futures.add(task);
                try {
                    response = task.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (response != null && response.isSuccess()) {
                        Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
                    } else {
                        isTimeout = false;
                    }
                } catch (CancellationException e) {
                    Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
                } catch (ExecutionException e) {
                    Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
                    isTimeout = false;
                } catch (InterruptedException e) {
                    Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
                } catch (TimeoutException e) {
                    Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern());
                    isTimeout = false;
                }
            }
            if (isTimeout) {
                Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern());
                break;
            }
        }
        // response is the last value obtained in the loop, possibly null or a failure;
        // waitForResults waits further only when it is not a success.
        return waitForResults(response);
    }

    /**
     * Walks the futures in submission order, waiting up to 40 s on each and stopping at the first
     * successful response; a future that times out is cancelled. If nothing succeeds, the result
     * is the value from the last wait that returned, or the response passed in.
     */
    private GrsResponse waitForResults(GrsResponse response) {
        int maxtaskNum = futures.size();
        for (int index = 0; index < maxtaskNum; index++) {
            if (response != null && response.isSuccess()) {
                break;
            }
            try {
                // wait for other tasks to return until the max timeout.
                response = futures.get(index).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
            } catch (TimeoutException e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern());
                if (!futures.get(index).isCancelled()) {
                    futures.get(index).cancel(true);
                }
            }
        }
        return response;
    }

    // request to base url,after 404 or 401,request to appName
    private GrsResponse query(ExecutorService executor, String url, GrsPreferences type) {
        GrsResponse response = null;
        // Stays 0 when the base round yields no response, so the app-name round is then skipped.
        int httpErrorCode = 0;
        long taskTimeStart = SystemClock.elapsedRealtime();

        // Query the base URLs first, the AppName URLs only on 404 or 401.
        response = queryUrls(executor, this.baseUrls, url, type);
        if (response != null) {
            httpErrorCode = response.getCode();
        }
        Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern(), httpErrorCode);

        // The app-name round runs only if some app name is known; with none, null is returned and
        // the report below is not sent.
        if (httpErrorCode == 404 || httpErrorCode == 401) {
            if (TextUtils.isEmpty(getCachedAppName()) && TextUtils.isEmpty(baseInfo.getAppName())) {
                // No AppName to query with
                Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
                return null;
            }
            // Clearing realigns futures with appUrls for onResult's cancel loop; the base-round
            // futures are not cancelled here.
            futures.clear();
            Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
            response = queryUrls(executor, this.appUrls, url, type);
        }
        long taskTimeEnd = SystemClock.elapsedRealtime();
        long taskTimeTotal = taskTimeEnd - taskTimeStart;
        // A copy is passed so that responses arriving later through onResult don't change the
        // reported list; the measured time covers both rounds.
        GrsReportUtil.report(new ArrayList<>(results), taskTimeTotal, stats, context);
        return response;
    }

    // init: load the cached config,init urls
    private void init() {
        // Without a config, both URL lists stay empty and config stays null, so queryWithTimeout
        // uses its 10 s fallback.
        GrsConfig grsConfig = com.huawei.hms.framework.network.grs.remote.config.GrsConfigLoader.a(context);
        if (grsConfig == null) {
            Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern());
            return;
        }
        setConfig(grsConfig);

        List<String> serviceDomains = grsConfig.getServers();
        if (serviceDomains == null || serviceDomains.size() <= 0) {
            Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern());
            return;
        }
        // More than ten servers makes the constructor throw instead of building any URLs.
        if (serviceDomains.size() > 10) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
        }
        String grsPathFormat = grsConfig.getAppPathFormat();
        String configReqPara = grsConfig.getConfigPath();

        if (serviceDomains.size() > 0) {
            for (String item : serviceDomains) {
                // A server without the required prefix is skipped for both lists, so appUrls and
                // baseUrls always have equal length and index i in each comes from the same
                // server.
                if (!item.startsWith(StringDecryptor._se_v1("").intern())) {
                    Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern());
                    continue;
                }
                // query appName
                StringBuilder appUrlStringBuilder = new StringBuilder();
                appUrlStringBuilder.append(item);
                // The local config's app name takes precedence; baseInfo's app name is used only
                // when the cached one is empty or null.
                appUrlStringBuilder.append(String.format(Locale.ROOT, grsPathFormat,
                    TextUtils.isEmpty(getCachedAppName()) ? this.baseInfo.getAppName() : getCachedAppName()));
                String reqParam = baseInfo.getGrsReqParamJoint(false, false,
                    StringDecryptor._se_v1("").intern(), context);
                String separator = StringDecryptor._se_v1("").intern();
                if (!TextUtils.isEmpty(reqParam)) {
                    appUrlStringBuilder.append(separator).append(reqParam);
                }
                appUrls.add(appUrlStringBuilder.toString());

                // query base url
                StringBuilder baseUrlStringBuilder = new StringBuilder();
                baseUrlStringBuilder.append(item);
                baseUrlStringBuilder.append(configReqPara);
                // Unlike the app URL, the base URL's parameters use only the cached app name,
                // which may be empty.
                String configReqParam = baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), context);
                if (!TextUtils.isEmpty(configReqParam)) {
                    baseUrlStringBuilder.append(separator).append(configReqParam);
                }
                baseUrls.add(baseUrlStringBuilder.toString());
            }
        }

        Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern(), appUrls, baseUrls);
    }

    /**
     * Looks up the local config through ServiceNames for this package; returns the empty string
     * when either lookup yields null, otherwise the config's app name as it is.
     */
    private String getCachedAppName() {
        ServiceNames serviceNames = ServiceNames.getInstance(this.context.getPackageName(), baseInfo);
        GrsLocalConfig grsLocalConfig = null;
        String appName = "";
        if (serviceNames != null) {
            grsLocalConfig = serviceNames.getLocalConfig();
        }
        if (grsLocalConfig != null) {
            appName = grsLocalConfig.getAppName();
            Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern(), appName);
        }
        return appName;
    }

    public GrsConfig getConfig() {
        return config;
    }

    /**
     * Runs the query on the executor as a QueryCallable and waits at most the config's timeout, or
     * 10 s without a config. Every exception is logged and yields null, and on a timeout the
     * submitted task is left running.
     */
    public GrsResponse queryWithTimeout(ExecutorService executor, String url, GrsPreferences type) {
        GrsResponse response = null;
        if (this.appUrls != null && this.baseUrls != null) {
            try {
                GrsConfig grsConfig = getConfig();
                int connectTimeout = grsConfig != null ? grsConfig.getTimeout() : 10;
                Future<GrsResponse> future = executor.submit(new QueryCallable(this, executor, url, type));
                response = future.get(connectTimeout, TimeUnit.SECONDS);
            } catch (CancellationException e) {
                Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
            } catch (TimeoutException e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern());
            } catch (Exception e) {
                Logger.w(LOG_TAG, StringDecryptor._se_v1("").intern(), e);
            }
        }
        return response;
    }

    public void setConfig(GrsConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void onResult(GrsResponse response) {
        results.add(response);

        if (lastResult != null && lastResult.isSuccess()) {
            Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern());
            return;
        }
        // A retry-later response stores its retry-after value with the current elapsed time in
        // TimedCache under baseInfo's parameter key and does not count as a success.
        if (response.isRetryLater()) {
            Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
            TimedCache.CacheEntry entry =
                new TimedCache.CacheEntry(response.getRetryAfter(), SystemClock.elapsedRealtime());
            TimedCache.putEntry(baseInfo.getGrsParasKey(false, true, context), entry);
            return;
        }
        if (!response.isSuccess()) {
            // if the task return failed, don't cancel other tasks.
            Logger.v(LOG_TAG, StringDecryptor._se_v1("").intern());
            return;
        }
        lastResult = response;
        callback.onSuccess(baseInfo, response, context, params);
        // cancel the tasks of the other urls
        for (int index = 0; index < futures.size(); index++) {
            if (!(this.appUrls.get(index).equals(response.getUrl())
                || baseUrls.get(index).equals(response.getUrl()))) {
                if (!futures.get(index).isCancelled()) {
                    Logger.i(LOG_TAG, StringDecryptor._se_v1("").intern());
                    futures.get(index).cancel(true);
                }
            }
        }
    }
}
