/*
 * Resolves a service URL for a country through the GrsClient routing library; subclasses supply
 * the service name, the country and a default URL. getUrl reads the service country from
 * OtaUpdateConfig. It falls back to getDefaultUrl when that country is empty or the lookup fails
 * or returns nothing. refresh decides through PackageUtils and a one-day cache age whether to
 * query again. If so, it runs a ContentUriQueryTask on its own executor and waits at most one
 * second; otherwise the cached country is copied into OtaUpdateConfig, where getUrl later reads
 * it.
 */
package com.huawei.updatesdk.endpoint;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.service.storage.CacheManager;
import com.huawei.updatesdk.utils.PackageUtils;
import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class GrsUrlProvider
{
    /**
     * Any Throwable from GrsClient, including an error from a class that cannot be loaded, is
     * logged and then treated like an empty answer.
     */
    private String resolveUrl(Context context, String country)
    {
        String TAG = StringDecryptor._se_v1("").intern();
        String url = null;
        try
        {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(country);
            GrsClient gClient = new GrsClient(context, grsBaseInfo);
            url = gClient.synGetGrsUrl(getGrsServiceName(), StringDecryptor._se_v1("").intern());
        }
        catch (Throwable t)
        {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("").intern() + t.toString());
        }

        // Both a null and an empty lookup result send control to the subclass's default URL.
        if (TextUtils.isEmpty(url))
        {
            UpdateLog.logInfo(TAG, StringDecryptor._se_v1("").intern());
            return getDefaultUrl(context);
        }

        UpdateLog.logInfo(TAG, StringDecryptor._se_v1("").intern() + extractHost(url));
        return url;
    }

    public abstract String getDefaultUrl(Context context);

    public abstract String getGrsServiceName();

    public abstract String getCountry();

    public abstract void onUrlsLoaded(List<String> ipv6Urls);

    /**
     * shouldRefresh passes this to PackageUtils.shouldQuery; AssetsUrlProvider overrides it to
     * return true.
     */
    public boolean useCache()
    {
        return false;
    }

    // Only the part before the first dot is logged.
    private String extractHost(String url)
    {
        if (url == null)
        {
            return null;
        }

        try
        {
            int index = url.indexOf('.');
            // With no dot, index is -1 and substring throws; the catch logs it and null is
            // returned. For example, "abc.def" yields "abc".
            return url.substring(0, index);
        }
        catch (Exception e)
        {
            UpdateLog.logWarn(StringDecryptor._se_v1("").intern(), e.toString());
        }

        return null;
    }

    private boolean shouldRefresh(Context context, String country)
    {
        if (!PackageUtils.shouldQuery(context, country, useCache()))
        {
            return false;
        }

        // A cached value younger than one day is reused instead of querying again.
        long lastUpdateTimeField = CacheManager.getInstance().getLastUpdateTime(country);
        // Math.abs also treats a stored time up to a day in the future as fresh. For example, a
        // value stored 3 hours ago gives 10,800,000 ms, which is under the 86,400,000 ms limit, so
        // the cache is used.
        long uptime = System.currentTimeMillis() - lastUpdateTimeField;
        long timeout = 1000L * 60L * 60L * 24L;
        if (Math.abs(uptime) < timeout)
        {
            String cacheUrl = CacheManager.getInstance().getCachedCountry(country);
            // The cached value is stored as the service country, which getUrl then reads.
            OtaUpdateConfig.getInstance().setServiceCountry(cacheUrl);
            return false;
        }
        return true;
    }

    public String getUrl(Context context)
    {
        String country = OtaUpdateConfig.getInstance().getServiceCountry();
        if (TextUtils.isEmpty(country))
        {
            UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return getDefaultUrl(context);
        }

        return resolveUrl(context, country);
    }

    /**
     * Does nothing by default.
     */
    public void onUrlResolved(String url)
    {
        return;
    }

    public void refresh()
    {
        Context context = AppContextHolder.getInstance().getContext();
        String country = getCountry();
        if (!shouldRefresh(context, country))
        {
            return;
        }

        String fmt = StringDecryptor._se_v1("").intern();
        // Locale.ROOT keeps the formatted string independent of the device locale.
        String urlStr = String.format(Locale.ROOT, fmt, country);

        AsyncTask<Void, Void, String> task = new ContentUriQueryTask(urlStr, country);
        // Each refresh that reaches this point creates a new single-thread executor for its task.
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
        try
        {
            // Blocks the calling thread for at most one second. A timeout is only logged, and the
            // task keeps running in the background.
            task.get(1000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            String error = StringDecryptor._se_v1("").intern() + e.toString();
            UpdateLog.logError(StringDecryptor._se_v1("").intern(), error);
        }
    }
}
