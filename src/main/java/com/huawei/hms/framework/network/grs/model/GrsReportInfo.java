/*
 * Collects the names a GRS report should contain and turns them into a JSON string. Callers add
 * keys through addEntry, and then toJson picks one of two builders. With no entries it reports the
 * service names that ServiceNames holds for the app's package and base info. Otherwise it reports
 * the added entries. Both builders put the names into a JSON array under one key, and they return
 * an empty string if that put fails.
 */
package com.huawei.hms.framework.network.grs.model;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parse.ServiceNames;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report data structure
 *
 */
public class GrsReportInfo {
    private GrsBaseInfo baseInfo;

    /**
     * Being a HashSet, adding the same key twice keeps a single copy, and the array order need not
     * match insertion order. getEntries hands out this same set, so changes made through it affect
     * toJson.
     */
    private Set<String> entries = new HashSet<>();

    private Context context;

    /**
     * Creates report info.
     *
     * @param baseInfo base info
     * @param context context
     */
    public GrsReportInfo(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    private String buildRemoteJson() {
        // context and baseInfo must be non-null here, because context.getPackageName() is called
        // directly. An empty service set returns "" rather than an empty array.
        Set<String> serviceNames = ServiceNames.getInstance(context.getPackageName(), baseInfo).getServiceNames();
        if (serviceNames.isEmpty()) {
            return "";
        }
        JSONObject resultJson = new JSONObject();
        JSONArray array = new JSONArray();
        for (String serviceName : serviceNames) {
            array.put(serviceName);
        }
        try {
            resultJson.put(StringDecryptor._se_v1("").intern(), array);
        } catch (JSONException exc) {
            return "";
        }
        Logger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), resultJson.toString());
        return resultJson.toString();
    }

    private String buildLocalJson() {
        String logTag = StringDecryptor._se_v1("").intern();
        Logger.v(logTag, StringDecryptor._se_v1("").intern());
        JSONObject resultJson = new JSONObject();
        JSONArray array = new JSONArray();
        for (String entryKey : entries) {
            array.put(entryKey);
        }
        try {
            resultJson.put(StringDecryptor._se_v1("").intern(), array);
        } catch (JSONException exc) {
            return "";
        }
        Logger.v(logTag, StringDecryptor._se_v1("").intern(), resultJson.toString());
        return resultJson.toString();
    }

    /**
     * Context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Add entry
     *
     * @param key Entry identify
     */
    public void addEntry(String key) {
        entries.add(key);
    }

    /**
     * BaseInfo
     *
     * @return base info
     */
    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * to json.
     *
     * @return serialized string
     */
    public String toJson() {
        // For example, addEntry("a") called twice leaves size 1, so buildLocalJson runs. With
        // nothing added, the remote service names are reported instead.
        if (entries.size() == 0) {
            return buildRemoteJson();
        } else {
            return buildLocalJson();
        }
    }

    /**
     * get entries.
     *
     * @return entry lists.
     */
    public Set<String> getEntries() {
        return entries;
    }
}
