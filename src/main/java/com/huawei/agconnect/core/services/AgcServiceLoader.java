/*
 * Discovers and builds service providers listed as meta-data on the ServiceDiscovery service
 * component. readServiceMetaData fetches that Bundle, and getServiceNames turns the matching
 * entries into class names ordered by ascending priority. loadServices then instantiates each name
 * by reflection, initializes it with the stored context and collects the service items it returns.
 * Names that cannot be loaded or are not ServiceProvider classes are logged and skipped, so fewer
 * providers than names may result.
 */
package com.huawei.agconnect.core.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ServiceItem;
import unnamed.ServiceProvider;

public class AgcServiceLoader {
    public final Context context;

    /**
     * The class must be a ServiceProvider with an accessible no-argument constructor; otherwise
     * the error is logged and null is returned.
     */
    public final <T extends ServiceProvider> T instantiateService(String serviceName) {
        String errorPrefix = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();

        Class<?> cls;
        String exceptionMessage;
        try {
            Class<ServiceProvider> provider = ServiceProvider.class;
            cls = Class.forName(serviceName);
            // A class that exists but is not a ServiceProvider falls through to the log after the
            // try block instead of being instantiated.
            if (provider.isAssignableFrom(cls)) {
                return (T)Class.forName(serviceName).newInstance();
            }
            exceptionMessage = cls + StringDecryptor._se_v1("").intern();
        } catch (ClassNotFoundException e) {
            exceptionMessage = StringDecryptor._se_v1("").intern() + e.getMessage();
            Log.e(tag, exceptionMessage);
            return null;
        } catch (InstantiationException e) {
            exceptionMessage = errorPrefix + e.getLocalizedMessage();
            Log.e(tag, exceptionMessage);
            return null;
        } catch (IllegalAccessException e) {
            exceptionMessage = errorPrefix + e.getLocalizedMessage();
            Log.e(tag, exceptionMessage);
            return null;
        }
        Log.e(tag, exceptionMessage);
        return null;
    }

    // orders service entries by ascending priority
    public static class ServiceNameComparator implements Serializable, Comparator<Object> {
        private ServiceNameComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            // Returns a negative value when the first entry has the lower priority, so
            // Collections.sort places it earlier; priorities 5 and 1000 give -995.
            return ((Map.Entry<String, Integer>) obj).getValue() - ((Map.Entry<String, Integer>) obj2).getValue();
        }
    }

    public AgcServiceLoader(Context context) {
        this.context = context;
    }

    public List<ServiceItem> loadServices() {
        String tag = StringDecryptor._se_v1("").intern();
        Log.i(tag, StringDecryptor._se_v1("").intern());
        List<String> serviceNames = getServiceNames();
        List<ServiceItem> serviceItems = new ArrayList<>();
        Iterator<String> it = serviceNames.iterator();
        while (it.hasNext()) {
            // Names come in the order from getServiceNames, so items from providers with lower
            // priority numbers come first in the returned list.
            ServiceProvider serviceProvider = instantiateService(it.next());
            if (serviceProvider != null) {
                // initialize runs before getServices for each provider, and a provider whose
                // getServices returns null adds nothing.
                serviceProvider.initialize(this.context);
                List<ServiceItem> item = serviceProvider.getServices(this.context);
                if (item != null) {
                    serviceItems.addAll(item);
                }
            }
        }
        Log.i(tag, StringDecryptor._se_v1("").intern() + serviceItems.size());
        return serviceItems;
    }

    // metadata keys hold the class name, optionally followed by a priority (default 1000)
    public final List<String> getServiceNames() {
        List<String> serviceNames = new ArrayList<>();
        Bundle readServiceMetaData = readServiceMetaData();
        if (readServiceMetaData == null) {
            return serviceNames;
        }
        // Keyed by class name, so if two entries name the same class, the one read later from the
        // Bundle overwrites the earlier priority.
        Map<String, Integer> serviceWithPriority = new HashMap<>(10);
        Set<String> keySet = readServiceMetaData.keySet();
        for (String key : keySet) {
            String value = readServiceMetaData.getString(key);
            // Only entries whose string value equals this fixed marker count as service
            // declarations; all other meta-data is ignored.
            if (StringDecryptor._se_v1("").intern().equals(value)) {
                String[] split = key.split(StringDecryptor._se_v1("").intern());
                String tag = StringDecryptor._se_v1("").intern();
                if (split.length == 2) {
                    try {
                        // A non-numeric priority throws NumberFormatException, which is logged,
                        // and that class is left out instead of getting the default.
                        serviceWithPriority.put(split[0], Integer.valueOf(Integer.parseInt(split[1])));
                    } catch (NumberFormatException e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecryptor._se_v1("").intern());
                        key = e.getMessage();
                        sb.append(key);
                        Log.e(tag, sb.toString());
                    }
                } else if (split.length == 1) {
                    serviceWithPriority.put(split[0], 1000);
                } else {
                    // A key that splits into more than two parts is logged and skipped.
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecryptor._se_v1("").intern());
                    sb2.append(key);
                    Log.e(tag, sb2.toString());
                }
            }
        }
        List entries = new ArrayList(
                serviceWithPriority.entrySet()
        );
        // Entries A=5, B=1000, C=20 come out as A, C, B; equal priorities keep the HashMap's
        // iteration order, which is undefined.
        Collections.sort(entries, new ServiceNameComparator());
        Iterator entry = entries.iterator();
        while (entry.hasNext()) {
            serviceNames.add((String) ((Map.Entry) entry.next()).getKey());
        }
        return serviceNames;
    }

    public final Bundle readServiceMetaData() {
        String TAG = StringDecryptor._se_v1("").intern();
        PackageManager pm = this.context.getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            // GET_META_DATA is required for metaData to be filled. A component missing from the
            // manifest throws NameNotFoundException, which is logged and turned into null.
            ServiceInfo serviceInfo = pm.getServiceInfo(
                    new ComponentName(this.context, ServiceDiscovery.class),
                    PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                // metaData is null when the component declares no meta-data, and getServiceNames
                // then returns an empty list.
                return serviceInfo.metaData;
            }
            Log.e(TAG, StringDecryptor._se_v1("").intern());
        } catch (PackageManager.NameNotFoundException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor._se_v1(
                    "").intern());
            sb.append(e.getLocalizedMessage());
            Log.e(TAG, sb.toString());
        }
        return null;
    }
}
