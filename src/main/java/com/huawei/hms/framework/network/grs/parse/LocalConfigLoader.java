/*
 * Loads the local GRS configuration from app assets and looks up per-service values by country
 * group. loadConfig parses one named asset through the abstract region, country and default format
 * hooks, then scans the asset root for pattern-matched files, which go through parseCountryJson
 * and parseServiceJson. Parsed services end up in localConfig, each with group configs keyed by
 * group id and optional country entries that map country codes to a group. getConfigValue walks
 * resolveConfigMap: service by name, country from CountryResolver, country to group id, group to
 * its key/value map. The enabled flag gates parsing, and serviceNames makes the first service
 * parsed under a name win across all assets.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.CountryGroupConfig;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.util.AssetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalConfigLoader {

    /**
     * Created lazily by putParsedData2LocalCfg when the first service is stored; it stays null
     * while enabled is false or no service has parsed, and resolveConfigMap then returns null.
     */
    public GrsLocalConfig localConfig;

    /**
     * Fallback from country code to group id, used by resolveConfigMap for services that carry no
     * country entries of their own; filled by updateCountryValues.
     */
    public Map<String, String> countryValues = new ConcurrentHashMap<>(16);

    /**
     * Checked first by resolveConfigMap; nothing in this class sets it, so lookups return null
     * until it is set from outside.
     */
    public boolean loaded = false;

    /**
     * While false, region parsing, country-list parsing and storing services are all skipped,
     * leaving localConfig empty.
     */
    public boolean enabled = false;

    /**
     * Names already seen by parseServices; a later service with the same name is ignored even if
     * it comes from another asset.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    public Set<String> loadedCountries = new HashSet<>(16);

    /**
     * Global country groups from parseCountryJson; updateCountryValues copies them into
     * countryValues and then sets this to null.
     */
    public List<ServiceEntry> countryEntries;

    /**
     * Returns 0 only when the asset text is non-empty and every format step in parseConfigData
     * returns 0; any other outcome becomes -1.
     */
    private int loadAssetConfig(String assetsFileName, Context context) {
        if (parseConfigData(AssetUtils.readAsset(assetsFileName, context)) == 0) {
            Logger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    /**
     * Returns -1 only when the named asset fails and priorLoadAssetFile is true. Otherwise the
     * pattern-matched assets are also parsed and 0 is returned whatever their result, e.g. a
     * failed named asset with priorLoadAssetFile false still yields 0.
     */
    public int loadConfig(String assetsFileName, Context context, boolean priorLoadAssetFile) {
        if (loadAssetConfig(assetsFileName, context) == 0 || !priorLoadAssetFile) {
            loadMatchingAsset(context);
            return 0;
        }
        return -1;
    }

    public GrsLocalConfig getLocalConfig() {
        return this.localConfig;
    }

    public String getConfigValue(Context context, RequestContext netContext, GrsBaseInfo grsBaseInfo,
        String serviceName, String reqKey, boolean canUseCache) {
        // Null is returned both when no map is resolved and when the map lacks reqKey; only the
        // first case is logged.
        Map<String, String> result = resolveConfigMap(context, netContext, grsBaseInfo, serviceName, canUseCache);
        if (result == null) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), serviceName);
            return null;
        }
        return result.get(reqKey);

    }

    /**
     * Reads the country array under the first key, falling back to a second key; returns -1 when
     * neither exists or the JSON does not parse.
     */
    public int parseCountryJson(String oJson) {
        JSONArray countriesJson = null;
        String strData = H9e64959a._se_v1("").intern();
        String misStrData = H9e64959a._se_v1("").intern();
        JSONObject jsonObjDatum;
        // Reset before parsing, so a failed parse leaves an empty list rather than entries from an
        // earlier file.
        countryEntries = new ArrayList<ServiceEntry>(16);
        try {
            jsonObjDatum = new JSONObject(oJson);
            if (jsonObjDatum.has(strData)) {
                countriesJson = jsonObjDatum.getJSONArray(strData);
            } else if (jsonObjDatum.has(misStrData)) {
                strData = misStrData;
                countriesJson = jsonObjDatum.getJSONArray(strData);
            } else {
                Logger.e(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                return -1;
            }
            if (null != countriesJson) {
                List<ServiceEntry> countryList = parseCountryList(countriesJson);
                countryEntries.addAll(countryList);
                return 0;
            }
        } catch (JSONException e) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), e);
        }
        return -1;
    }

    /**
     * Every element must hold group id, name and description strings; a missing one throws
     * JSONException, and the whole result becomes an empty list. Country codes come from either of
     * two keys, the first preferred.
     */
    public List<ServiceEntry> parseCountryList(JSONArray countriesJson) {
        String countries = H9e64959a._se_v1("").intern();
        String country = H9e64959a._se_v1("").intern();
        JSONObject obj;
        if (countriesJson == null || countriesJson.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<ServiceEntry> countryList = new ArrayList<>(16);
            for (int i = 0; i < countriesJson.length(); i++) {
                obj = countriesJson.getJSONObject(i);
                ServiceEntry countryVO = new ServiceEntry();
                countryVO.setGroupId(obj.getString(H9e64959a._se_v1("").intern()));
                countryVO.setName(obj.getString(H9e64959a._se_v1("").intern()));
                countryVO.setDescription(obj.getString(H9e64959a._se_v1("").intern()));
                JSONArray countriesArr;
                if (obj.has(countries)) {
                    countriesArr = obj.getJSONArray(countries);
                } else if (obj.has(country)) {
                    countriesArr = obj.getJSONArray(country);
                } else {
                    Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                    countriesArr = null;
                }
                Set<String> contains = new HashSet<>(16);
                if (countriesArr == null || countriesArr.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < countriesArr.length(); j++) {
                    // Elements are cast to String, so the country array must hold only strings;
                    // collecting into a set collapses duplicate codes.
                    String result = (String) countriesArr.get(j);
                    contains.add(result);
                }
                countryVO.setCountries(contains);
                countryList.add(countryVO);
            }
            return countryList;
        } catch (JSONException e) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), e);
            return new ArrayList<>();
        }

    }

    /**
     * Each link of the chain can fail and return null: not loaded, no local config, unknown
     * service, no resolved country, or no group config for the country's group.
     */
    public Map<String, String> resolveConfigMap(Context context, RequestContext netcontext, GrsBaseInfo grsBaseInfo,
        String server, boolean isCheck) {
        if (!loaded) {
            return null;
        }
        GrsLocalConfig localCfg = localConfig;
        if (localCfg == null) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            return null;
        }
        ServiceConfig mm = localCfg.getService(server);
        if (null == mm) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), server);
            return null;
        }
        // isCheck is passed through unchanged to CountryResolver.
        String resolvedCountry = CountryResolver.resolveCountry(context, netcontext, mm.getName(), grsBaseInfo, isCheck);

        if (null == resolvedCountry) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), mm.getName());
            return null;
        }
        List<ServiceEntry> countries = mm.getCountryEntries();
        Map<String, String> tmpCountryMap;
        // Per-service country entries take precedence; a service without them uses the shared
        // countryValues built by updateCountryValues.
        if (null != countries && !countries.isEmpty()) {
            tmpCountryMap = buildCountryMap(countries, grsBaseInfo, resolvedCountry);
        } else {
            tmpCountryMap = countryValues;
        }
        // tempCountry is null when the resolved country belongs to no group, and the group lookup
        // then receives null.
        String tempCountry = tmpCountryMap.get(resolvedCountry);
        CountryGroupConfig serviceCfgMap = mm.getGroupConfig(tempCountry);
        if(null == serviceCfgMap){
            return null;
        }
        return serviceCfgMap.getValues();

    }

    /**
     * Seeds one fixed entry, then maps the issue, reg and ser country codes of grsBaseInfo to the
     * group id of each entry listing them. When several entries list a code, the last one's group
     * wins. Because countryEntries is cleared at the end, a second call only re-adds the seed
     * entry.
     */
    public void updateCountryValues(GrsBaseInfo grsBaseInfo) {
        countryValues.put(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        if (null == countryEntries || countryEntries.isEmpty()) {
            return;
        }
        for (ServiceEntry tmpVO : countryEntries) {
            if (tmpVO.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                countryValues.put(grsBaseInfo.getIssueCountry(), tmpVO.getGroupId());
            }

            if (tmpVO.getCountries().contains(grsBaseInfo.getRegCountry())) {
                countryValues.put(grsBaseInfo.getRegCountry(), tmpVO.getGroupId());
            }

            if (tmpVO.getCountries().contains(grsBaseInfo.getSerCountry())) {
                countryValues.put(grsBaseInfo.getSerCountry(), tmpVO.getGroupId());
            }
        }
        // Clearing the list also lets a later parseConfigByType call with enabled set parse
        // country JSON again.
        countryEntries = null;
    }

    /**
     * Same mapping as updateCountryValues, but built fresh per call from the service's own entries
     * and also covering the resolved country. Example: if entries A and B both list the resolved
     * country, it maps to B's group id.
     */
    private Map<String, String> buildCountryMap(List<ServiceEntry> countries, GrsBaseInfo grsBaseInfo,
        String resolvedCountry) {
        Map<String, String> resultMap = new ConcurrentHashMap<>(16);
        resultMap.put(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        for (ServiceEntry tmpVO : countries) {
            if (tmpVO.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                resultMap.put(grsBaseInfo.getIssueCountry(), tmpVO.getGroupId());
            }

            if (tmpVO.getCountries().contains(grsBaseInfo.getRegCountry())) {
                resultMap.put(grsBaseInfo.getRegCountry(), tmpVO.getGroupId());
            }

            if (tmpVO.getCountries().contains(grsBaseInfo.getSerCountry())) {
                resultMap.put(grsBaseInfo.getSerCountry(), tmpVO.getGroupId());
            }

            if (tmpVO.getCountries().contains(resolvedCountry)) {
                Logger.v(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                resultMap.put(resolvedCountry, tmpVO.getGroupId());
            }
        }
        return resultMap;
    }

    public Set<String> getServiceNames() {
        return serviceNames;
    }

    /**
     * Each service needs a name string; a duplicate is skipped before its body is read. A
     * JSONException from any later service stops the loop but keeps the services stored before it.
     */
    public void parseServices(JSONArray servicesJson) throws JSONException {
        if (servicesJson == null || servicesJson.length() == 0) {
            return;
        }
        for (int i = 0; i < servicesJson.length(); i++) {
            JSONObject oService = servicesJson.getJSONObject(i);
            ServiceConfig service = new ServiceConfig();
            String serviceName = oService.getString(H9e64959a._se_v1("").intern());
            service.setName(serviceName);
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            serviceNames.add(serviceName);
            putParsedData2LocalCfg(oService, service, serviceName);
        }
    }

    /**
     * Builds the service's scope, one CountryGroupConfig per element of its country array, and its
     * optional country entries, then stores it in localConfig under serviceName.
     */
    private void putParsedData2LocalCfg(JSONObject oService,
        ServiceConfig service, String serviceName) throws JSONException {
        //go into branch if true; else not put any data into localCfg
        if (enabled) {
            service.setScope(oService.getString(H9e64959a._se_v1("").intern()));
            JSONArray countriesArr = oService.getJSONArray(H9e64959a._se_v1("").intern());
            for (int j = 0; j < countriesArr.length(); j++) {
                JSONObject country = (JSONObject) countriesArr.get(j);
                CountryGroupConfig serviceCfgMap = new CountryGroupConfig();
                // Group id comes from the first key, else a second key, else a fixed default, so
                // every group config gets an id.
                String ctr = H9e64959a._se_v1("").intern();
                String value = null;
                if (country.has(ctr)) {
                    value = country.getString(ctr);
                } else {
                    ctr = H9e64959a._se_v1("").intern();
                    if (country.has(ctr)) {
                        value = country.getString(ctr);
                    } else {
                        Logger.v(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                        value = H9e64959a._se_v1("").intern();
                    }
                }
                serviceCfgMap.setGroupId(value);
                // Each resource value is read as a string; this key/value map is what
                // getConfigValue finally reads reqKey from.
                JSONObject resourcesObj = country.getJSONObject(H9e64959a._se_v1("").intern());
                Map<String, String> tmpMap = new HashMap<>(16);
                Iterator<String> it = resourcesObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    tmpMap.put(key, resourcesObj.getString(key));
                }
                serviceCfgMap.setValues(tmpMap);
                service.putGroupConfig(serviceCfgMap.getGroupId(), serviceCfgMap);
            }

            // Stays null when neither key is present, which makes resolveConfigMap fall back to
            // countryValues for this service.
            List<ServiceEntry> countries = null;

            String ctries = H9e64959a._se_v1("").intern();
            if (oService.has(ctries)) {
                countries = parseCountryList(oService.getJSONArray(ctries));
            } else {
                ctries = H9e64959a._se_v1("").intern();
                if (oService.has(ctries)) {
                    countries = parseCountryList(oService.getJSONArray(ctries));
                } else {
                    Logger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                }
            }
            service.setCountryEntries(countries);

            if (null == localConfig) {
                localConfig = new GrsLocalConfig();
            }
            localConfig.putService(serviceName, service);
        }
    }

    /**
     * A missing top-level services array or invalid JSON gives -1, but services stored before a
     * failure remain in localConfig and serviceNames.
     */
    public int parseServiceJson(String serviceJson) {
        try {
            JSONObject config = new JSONObject(serviceJson);
            String services = H9e64959a._se_v1("").intern();
            parseServices(config.getJSONArray(services));
        } catch (JSONException e) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern(), e);
            return -1;
        }

        return 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public abstract int parseRegionFormat(String regionJson);

    public abstract int parseDefaultFormat(String defaultJson);

    public abstract int parseCountryFormat(String countryJson);

    /**
     * Lists the asset root and parses each file whose name matches the pattern. It returns 0 if
     * any file parsed and -1 if none did; an IOException ends the scan but keeps an earlier
     * success.
     */
    private int loadMatchingAsset(Context context) {
        String assetPath = "";
        int result = -1;
        // traverse the directory; every matching file is parsed, success of any one counts.
        AssetManager assets = context.getAssets();
        try {
            String[] filesPath = assets.list(assetPath);
            if (filesPath == null || filesPath.length <= 0) {
                return result;
            }
            for (String item : filesPath) {
                if (Pattern.matches(H9e64959a._se_v1("").intern(), item)) {
                    if (parseConfigByType(AssetUtils.readAsset(item, context)) == 0) {
                        Logger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                        result = 0;
                    }
                }
            }
        } catch (IOException e) {
            Logger.w(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        }
        return result;
    }

    /**
     * Steps run in order (region only when enabled, then country, then default), and the first
     * non-zero result is returned without running the rest.
     */
    private int parseConfigData(String configData) {
        if (TextUtils.isEmpty(configData)) {
            return -1;
        }
        if (enabled) {
            int ret = parseRegionFormat(configData);
            if (ret != 0) {
                return ret;
            }
        }

        int ret = parseCountryFormat(configData);
        if(ret != 0){
            return ret;
        }
        return parseDefaultFormat(configData);

    }

    /**
     * Country JSON is parsed only while enabled and no country entries are held, so the first file
     * that parses them fills the list and later files skip it. A country parse failure skips
     * service parsing for that file.
     */
    private int parseConfigByType(String localJson) {
        if (TextUtils.isEmpty(localJson)) {
            return -1;
        }
        if (enabled) {
            if (countryEntries == null || countryEntries.isEmpty()) {
                int ret  = parseCountryJson(localJson);
                if(ret != 0){
                    return ret;
                }
            }
        }

        return parseServiceJson(localJson);
    }
}
