/*
 * Supplies a fallback service URL read from a JSON asset bundled with the app; the lookup itself
 * comes from GrsUrlProvider. getDefaultUrl parses the asset, takes the first element of a
 * top-level array and scans its inner array for an entry with a matching name. It keeps that
 * entry's nested URL in cachedUrl. The country is OtaUpdateConfig's home country, useCache enables
 * caching for refresh checks, and loaded IPv6 URLs are ignored.
 */
package com.huawei.updatesdk.endpoint;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetsUrlProvider extends GrsUrlProvider
{

    /**
     * Empty means not yet found. A non-empty value short-circuits later getDefaultUrl calls, while
     * an empty one makes the next call parse the asset again.
     */
    private String cachedUrl = "";

    private String readAssetFile(Context context, String path) throws IOException
    {
        InputStream in = context.getAssets().open(path);

        // The buffer is sized from available() and filled by one read; the returned count is only
        // logged.
        byte[] data = new byte[in.available()];
        int len = in.read(data);
        String lengthMsg = StringDecryptor._se_v1("").intern() + len;
        UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), lengthMsg);

        in.close();
        return new String(data, StringDecryptor._se_v1("").intern());
    }

    @Override
    public String getGrsServiceName()
    {
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public String getCountry()
    {
        return OtaUpdateConfig.getInstance().getHomeCountry();
    }

    @Override
    public void onUrlsLoaded(List<String> ipv6Urls)
    {
        /* DO Nothing */
    }

    @Override
    public boolean useCache()
    {
        return true;
    }

    @Override
    public String getDefaultUrl(Context context)
    {
        if (!TextUtils.isEmpty(cachedUrl))
        {
            return cachedUrl;
        }

        try
        {
            String filePath = StringDecryptor._se_v1("").intern();
            String jsonData = readAssetFile(context, filePath);
            JSONObject jsonArray = new JSONObject(jsonData);
            // The first object of the top-level array holds the inner array of named configs. Any
            // missing key or wrong type throws and lands in the catch.
            JSONArray configArray = jsonArray.getJSONArray(StringDecryptor._se_v1("").intern()).getJSONObject(0).getJSONArray(StringDecryptor._se_v1("").intern());
            for (int i = 0; i < configArray.length(); i++)
            {
                JSONObject jsonObject = configArray.getJSONObject(i);
                String name = jsonObject.getString(StringDecryptor._se_v1("").intern());
                // The loop does not break, so if several entries match, the last one wins.
                if (TextUtils.equals(StringDecryptor._se_v1("").intern(), name))
                {
                   cachedUrl = jsonObject.getJSONObject(StringDecryptor._se_v1("").intern()).getString(StringDecryptor._se_v1("").intern());
                }
            }
        }
        catch (Exception e)
        {
            // Parse and I/O failures are only logged, and the method still returns cachedUrl. That
            // value stays empty unless an entry matched before the failure.
            UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        }

        return cachedUrl;
    }
}
