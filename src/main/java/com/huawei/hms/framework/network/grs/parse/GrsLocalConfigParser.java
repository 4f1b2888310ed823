/*
 * Reads the app's local GRS configuration into the fields it inherits from LocalConfigLoader. The
 * constructor loads the config named by GrsApp, or a fixed fallback name, and sets loaded only on
 * success. Three overridden parsers handle the different JSON layouts. parseRegionFormat fills
 * countryEntries with ServiceEntry items, parseCountryFormat builds a GrsLocalConfig, and
 * parseDefaultFormat delegates to parseServiceJson. Each parser returns 0 on success and -1 on
 * failure.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsLocalConfigParser extends LocalConfigLoader {
    public GrsLocalConfigParser(Context context, boolean isLocalEnabled) {
        enabled = isLocalEnabled;
        String configName = GrsApp.getInstance().getAppConfigName();
        Logger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern() + configName);
        // An empty app config name falls back to a fixed default name.
        int result =
                loadConfig(TextUtils.isEmpty(configName) ? H9e64959a._se_v1("").intern() : configName, context, true);
        // Only a zero result sets loaded; any other result leaves the flag as it was.
        if (0 == result) {
            loaded = true;
        }
    }

    @Override
    public int parseRegionFormat(String grsConfig) {
        String grsServices = H9e64959a._se_v1("").intern();
        String grsKey = H9e64959a._se_v1("").intern();
        String defaultKey = H9e64959a._se_v1("").intern();
        String countriesKey = H9e64959a._se_v1("").intern();
        String logTag = H9e64959a._se_v1("").intern();
        // initialize local service
        countryEntries = new ArrayList<>(16);
        try {
            JSONObject jsonObject = new JSONObject(grsConfig);
            JSONArray jsonArray;
            // The primary key is preferred over the fallback key. If neither key is present, the
            // method logs and returns -1.
            if (jsonObject.has(grsKey)) {
                jsonArray = jsonObject.getJSONArray(grsKey);
            } else if (jsonObject.has(defaultKey)) {
                grsKey = defaultKey;
                jsonArray = jsonObject.getJSONArray(grsKey);
            } else {
                Logger.e(logTag, H9e64959a._se_v1("").intern());
                jsonArray = null;
            }
            if (null == jsonArray) {
                return -1;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject grsEntry = jsonArray.getJSONObject(i);
                ServiceEntry serviceEntry = new ServiceEntry();
                // A missing name, url or id makes getString throw JSONException, which the catch
                // below turns into -1.
                serviceEntry.setName(grsEntry.getString(H9e64959a._se_v1("").intern()));
                serviceEntry.setUrl(grsEntry.getString(H9e64959a._se_v1("").intern()));
                serviceEntry.setId(grsEntry.getString(H9e64959a._se_v1("").intern()));
                JSONArray locationCodes;
                if (grsEntry.has(grsServices)) {
                    locationCodes = grsEntry.getJSONArray(grsServices);
                } else if (grsEntry.has(countriesKey)) {
                    locationCodes = grsEntry.getJSONArray(countriesKey);
                } else {
                    Logger.w(logTag, H9e64959a._se_v1("").intern());
                    locationCodes = null;
                }
                Set<String> countries = new HashSet<>(16);
                // A single entry with no location list, or an empty one, fails the whole parse
                // rather than just skipping that entry.
                if (null == locationCodes || locationCodes.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < locationCodes.length(); j++) {
                    // Each code must be a JSON string for this cast, and duplicate codes collapse
                    // into one in the set.
                    countries.add((String) locationCodes.get(j));
                }
                serviceEntry.setCountries(countries);
                countryEntries.add(serviceEntry);
            }
        } catch (JSONException e) {
            Logger.w(logTag, H9e64959a._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseCountryFormat(String grsConfig) {
        String grsServices = H9e64959a._se_v1("").intern();
        GrsLocalConfig grsLocalConfig = new GrsLocalConfig();
        // localConfig is assigned before parsing, so it stays set to this object even when the
        // method returns -1.
        localConfig = grsLocalConfig;
        try {
            JSONObject jsonObject = new JSONObject(grsConfig);
            // Only the first element of the outer array is read. An empty array makes
            // getJSONObject throw, which yields -1.
            JSONObject grsConfigContent = jsonObject.getJSONArray(H9e64959a._se_v1("").intern()).getJSONObject(0);
            String countryFormat = grsConfigContent.getString(H9e64959a._se_v1("").intern());
            grsLocalConfig.setCountryFormat(countryFormat);
            JSONArray jsonArray = grsConfigContent.getJSONArray(H9e64959a._se_v1("").intern());
            // The array fetched here is checked only for being non-empty and is not stored.
            if (null == jsonArray || jsonArray.length() == 0) {
                return -1;
            }
            // The services list is optional; when it is absent, the method still returns 0 after
            // setting the country format.
            if (grsConfigContent.has(grsServices)) {
                parseServices(grsConfigContent.getJSONArray(grsServices));
            }
        } catch (JSONException e) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), e);
            return -1;
        }

        return 0;
    }

    @Override
    public int parseDefaultFormat(String grsConfig) {
        // All parsing and the return code come from the inherited parseServiceJson.
        return parseServiceJson(grsConfig);
    }
}
