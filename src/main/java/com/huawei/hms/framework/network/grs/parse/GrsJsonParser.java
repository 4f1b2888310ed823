/*
 * Parses local routing-configuration JSON text into state inherited from LocalConfigLoader. The
 * constructor stores the detail flag, calls loadConfig, and sets loaded only when that call
 * returns 0. parseCountryFormat stores a version and expiry in a new GrsLocalConfig and requires a
 * non-empty array. parseRegionFormat rebuilds countryEntries from a map of services.
 * parseDefaultFormat records each top-level name in loadedCountries and, when enabled, builds a
 * CountryInfo with details and services, using parseServiceList for the services. The three
 * int-returning parse methods return 0 on success and -1 on failure, and they log a JSONException
 * instead of passing it on.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.CountryInfo;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceDetail;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; enabled, loaded, localConfig, countryEntries and loadedCountries
 * come from LocalConfigLoader and are filled by the parse methods below.
 */
public class GrsJsonParser extends LocalConfigLoader {

    /**
     * Constructor
     *
     * @param context Context object
     * @param debugConfig whether the country entries are parsed in detail
     */
    public GrsJsonParser(Context context, boolean debugConfig) {
        // Set before loadConfig is called; parseDefaultFormat reads this flag to choose between
        // only recording names and building full country details.
        this.enabled = debugConfig;
        int result = loadConfig(StringDecryptor._se_v1("")
                .intern(), context, false);
        // Only a 0 result sets loaded; any other result leaves the flag untouched.
        if (result == 0) {
            this.loaded = true;
        }
    }

    @Override
    public int parseCountryFormat(String meta) {
        // A new GrsLocalConfig replaces any earlier one before parsing starts, so the previous
        // config is gone even when this call returns -1.
        localConfig = new GrsLocalConfig();
        JSONObject json;
        try {
            json = new JSONObject(meta);
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("")
                    .intern(), StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }
        // Each required value is fetched in its own try block, so a missing object, version,
        // expiry or array logs and returns -1 at once, and nothing is written to localConfig until
        // all the lookups succeed.
        JSONObject defObj;
        try {
            defObj = json.getJSONObject(StringDecryptor._se_v1("")
                    .intern());
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("")
                    .intern(), StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }
        String version;
        try {
            version = defObj.getString(StringDecryptor._se_v1("")
                    .intern());
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("")
                    .intern(), StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }
        long expire;
        try {
            // getLong throws JSONException when the value is absent or cannot be converted to a
            // long, which takes the -1 path.
            expire = defObj.getLong(StringDecryptor._se_v1("")
                    .intern());
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("")
                    .intern(), StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }
        JSONArray countries;
        try {
            countries = defObj.getJSONArray(StringDecryptor._se_v1("")
                    .intern());
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("")
                    .intern(), StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }

        // Version and expiry are stored before the array check, so a config whose array is empty
        // keeps them even though the call returns -1.
        localConfig.setVersion(version);
        localConfig.setExpireTime(expire);
        // The array is only tested for content; this method never reads or stores its elements.
        if (countries == null || countries.length() == 0) {
            return -1;
        }

        return 0;
    }

    /**
     * Builds one ServiceEntry for each key of serviceObject, holding a url, a mode and a set of
     * countries. An empty list, never null, is returned when serviceObject is null or empty, when
     * any service lacks a non-empty country array, or on JSONException.
     */
    public List<ServiceEntry> parseServiceList(JSONArray servicesArray, JSONObject serviceObject) {
        String countriesKey = StringDecryptor._se_v1("")
                .intern();
        String tag = StringDecryptor._se_v1("")
                .intern();
        if (serviceObject == null || serviceObject.length() == 0) {
            return new ArrayList<ServiceEntry>();
        }
        try {
            // save service to the list
            List<ServiceEntry> list = new ArrayList<ServiceEntry>(16);
            Iterator<String> serviceKeys = serviceObject.keys();
            while (serviceKeys.hasNext()) {
                String serviceName = serviceKeys.next();
                ServiceEntry serviceIt = new ServiceEntry();
                serviceIt.setName(serviceName);
                // getJSONObject and getString throw when a service body, url or mode is missing,
                // and the catch below then returns an empty list.
                JSONObject serviceBody = serviceObject.getJSONObject(serviceName);
                serviceIt.setUrl(serviceBody.getString(StringDecryptor._se_v1("")
                        .intern()));
                serviceIt.setMode(serviceBody.getString(StringDecryptor._se_v1("")
                        .intern()));
                JSONArray countries = null;
                // The primary key wins when both keys are present; the alternative key is tried
                // only when the primary is absent, and having neither just logs and leaves
                // countries null.
                boolean hasCountries = serviceBody.has(countriesKey);
                String alternativeCountriesKey = StringDecryptor._se_v1("")
                        .intern();
                if (hasCountries) {
                    countries = serviceBody.getJSONArray(countriesKey);
                } else if (serviceBody.has(alternativeCountriesKey)) {
                    countries = serviceBody.getJSONArray(alternativeCountriesKey);
                } else {
                    Logger.w(tag, StringDecryptor._se_v1("")
                            .intern());
                }

                // The HashSet drops repeated entries; for example, an array ["a","a","b"] yields a
                // set of two.
                Set<String> countriesSet = new HashSet<String>(16);
                if (countries != null && countries.length() != 0) {
                    for (int j = 0; j < countries.length(); j++) {
                        // A non-string element raises ClassCastException, which the JSONException
                        // handler below does not catch.
                        countriesSet.add((String) countries.get(j));
                    }
                } else {
                    // The countries can not be null
                    return new ArrayList<ServiceEntry>();
                }

                serviceIt.setCountries(countriesSet);
                list.add(serviceIt);
            }
            return list;
        } catch (JSONException e) {
            Logger.w(tag, StringDecryptor._se_v1("")
                    .intern(), e);
            return new ArrayList<ServiceEntry>();
        }
    }

    /**
     * Rebuilds countryEntries from the service map found under the primary or alternative
     * top-level key. Returns -1 when neither key exists, when a service has no non-empty country
     * array, or on JSONException. Returns 0 for an empty map, which leaves countryEntries empty.
     */
    @Override
    public int parseRegionFormat(String meta) {
        JSONObject body;
        JSONArray services = null;
        JSONObject serviceObject;
        String countries = StringDecryptor._se_v1("")
                .intern();
        String service_countries = StringDecryptor._se_v1("")
                .intern();
        String retJsonParser = StringDecryptor._se_v1("")
                .intern();
        // Reset before parsing, so entries from an earlier call never survive; on a -1 return
        // partway through, the list keeps the services added before the failure.
        countryEntries = new ArrayList<ServiceEntry>(16);
        try {
            body = new JSONObject(meta);
            boolean hasServiceCountries = body.has(service_countries);
            String alternativeServiceCountries = StringDecryptor._se_v1("")
                    .intern();
            if (hasServiceCountries) {

                serviceObject = body.getJSONObject(service_countries);
            } else if (body.has(alternativeServiceCountries)) {
                // Reassigning the key variable makes the lookup below read the alternative key.
                service_countries = alternativeServiceCountries;
                serviceObject =
                        body.getJSONObject(service_countries);
            } else {
                Logger.e(retJsonParser, StringDecryptor._se_v1("")
                        .intern());
                serviceObject = null;
            }

            if (serviceObject == null) {
                return -1;
            }
            // An empty map counts as success, while a missing map counts as failure.
            if (serviceObject.length() == 0) {
                return 0;
            }

            Iterator<String> serviceKeys = serviceObject.keys();
            while (serviceKeys.hasNext()) {
                String serviceName = serviceKeys.next();
                ServiceEntry serviceIt = new ServiceEntry();
                serviceIt.setName(serviceName);

                JSONObject serviceBody = serviceObject.getJSONObject(serviceName);
                serviceIt.setUrl(serviceBody.getString(StringDecryptor._se_v1("")
                        .intern()));
                serviceIt.setMode(serviceBody.getString(StringDecryptor._se_v1("")
                        .intern()));
                boolean hasCountries = serviceBody.has(countries);
                String alternativeCountries = StringDecryptor._se_v1("")
                        .intern();
                if (hasCountries) {
                    services = serviceBody.getJSONArray(countries);
                } else if (serviceBody.has(alternativeCountries)) {
                    services = serviceBody.getJSONArray(alternativeCountries);
                } else {
                    Logger.w(retJsonParser, StringDecryptor._se_v1("")
                            .intern());
                    // services is declared outside the loop, so clearing it here stops the
                    // previous service's array from being reused for this one.
                    services = null;
                }

                Set<String> countriesSet = new HashSet<String>(16);
                // Unlike parseServiceList, this path returns -1 and keeps the earlier entries in
                // countryEntries.
                if (services == null || services.length() == 0) {
                    // The countries can not be null
                    return -1;
                }
                for (int j = 0; j < services.length(); j++) {
                    countriesSet.add((String) services.get(j));
                }
                serviceIt.setCountries(countriesSet);
                countryEntries.add(serviceIt);
            }
        } catch (JSONException e) {
            Logger.w(retJsonParser, StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }

        return 0;
    }

    /**
     * Walks each key of the default object as a country name and skips names already in
     * loadedCountries. When enabled, it builds that country's details and services and stores the
     * result in localConfig under the name.
     */
    @Override
    public int parseDefaultFormat(String meta) {
        JSONObject countriesObj;
        JSONObject countryObj;
        JSONArray countryServiceArr;
        JSONObject serviceBody;
        JSONObject defObj;
        Iterator<String> serviceNamesIt;
        JSONObject obj;
        String extKey = StringDecryptor._se_v1("")
                .intern();
        String unicodeService = StringDecryptor._se_v1("")
                .intern();
        String service_key = StringDecryptor._se_v1("")
                .intern();
        String logTag = StringDecryptor._se_v1("")
                .intern();
        try {
            obj = new JSONObject(meta);
            String defaultKey = StringDecryptor._se_v1("")
                    .intern();
            defObj = obj.getJSONObject(defaultKey);
            serviceNamesIt = defObj.keys();

            while (serviceNamesIt.hasNext()) {
                // loadedCountries is not cleared in this method, so a name already recorded by an
                // earlier call or an earlier key is skipped before its body is read.
                String serviceName = serviceNamesIt.next();
                CountryInfo countryInfo = new CountryInfo();
                countryInfo.setCountry(serviceName);
                // Duplicate, do not add
                if (loadedCountries.contains(serviceName)) {
                    continue;
                }

                // Names are recorded before the enabled check, so with detail parsing off,
                // loadedCountries still fills while localConfig gets no entries.
                loadedCountries.add(serviceName);

                if (!this.enabled) {
                    continue;
                }

                // A missing service name or detail array throws and ends the parse with -1;
                // countries stored earlier stay in localConfig, and the failing name stays in
                // loadedCountries, so a later call skips it.
                countriesObj = defObj.getJSONObject(serviceName);
                String countryServicename = countriesObj.getString(StringDecryptor._se_v1("")
                        .intern());
                countryInfo.setServiceName(countryServicename);
                countryServiceArr = countriesObj.getJSONArray(StringDecryptor._se_v1("")
                        .intern());

                for (int i = 0; i < countryServiceArr.length(); i++) {
                    // fetch service node
                    countryObj = (JSONObject) countryServiceArr.get(i);
                    ServiceDetail detail = new ServiceDetail();
                    boolean hasExtKey = countryObj.has(extKey);
                    String nameKey = StringDecryptor._se_v1("")
                            .intern();
                    String detailName;
                    // The ext key takes priority over the name key; with neither present, a
                    // verbose log is written and the detail gets a fallback name from
                    // StringDecryptor.
                    if (hasExtKey) {
                        detailName = countryObj.getString(extKey);
                    } else if (countryObj.has(nameKey)) {
                        detailName = countryObj.getString(nameKey);
                    } else {
                        Logger.v(logTag, StringDecryptor._se_v1("")
                                .intern());
                        detailName = StringDecryptor._se_v1("")
                                .intern();
                    }
                    detail.setName(detailName);
                    String countries_key = StringDecryptor._se_v1("")
                            .intern();
                    serviceBody = countryObj.getJSONObject(countries_key);
                    Map<String, String>
                            countries = new HashMap<String, String>(16);
                    // Copies every key of the body with its string value into the map that becomes
                    // the detail's values.
                    Iterator<String> keyit = serviceBody.keys();
                    while (keyit.hasNext()) {
                        String key = keyit.next();
                        countries.put(key, serviceBody.getString(key));
                    }
                    detail.setValues(countries);
                    // Details are stored under their resolved name, so two elements whose names
                    // resolve the same share one key in countryInfo.
                    countryInfo.putDetail(detail.getName(), detail);
                }

                // services stays null when the country object has neither service key, and that
                // null is passed to setServices.
                List<ServiceEntry> services = null;
                if (countriesObj.has(service_key)) {
                    JSONObject
                            serviceObject = countriesObj.getJSONObject(service_key);
                    // The service key takes priority over the other key; in both cases
                    // parseServiceList returns an empty list, not null, on bad data.
                    services = parseServiceList(null, serviceObject);
                } else if (countriesObj.has(unicodeService)) {
                    JSONObject
                            serviceObject = countriesObj.getJSONObject(unicodeService);
                    services = parseServiceList(null, serviceObject);
                } else {
                    Logger.v(logTag,
                            StringDecryptor._se_v1("")
                                    .intern());
                }
                countryInfo.setServices(services);
                // Created only when absent, so an existing config, such as one made by
                // parseCountryFormat, is kept and countries accumulate in it.
                if (localConfig == null) {
                    localConfig = new GrsLocalConfig();
                }
                localConfig.putCountry(serviceName, countryInfo);
            }
        } catch (JSONException e) {
            // Any JSONException ends the walk with -1, and nothing stored for earlier countries is
            // rolled back.
            Logger.w(logTag, StringDecryptor._se_v1("")
                    .intern(), e);
            return -1;
        }

        return 0;
    }
}
