/*
 * Parses line-based key/value text into DeviceInfo's ROM caches, and holds one shared instance
 * whose creation registers DeviceInfo.screenOnReceiver on the provider context. Each line is
 * trimmed and split by a decoded separator. The first two parts are stored as key and value.
 * loadProperties lowercases only the key and writes to manufacturerRomCache.
 * loadLowerCaseProperties lowercases the whole content before splitting, so both key and value are
 * lowercase, and writes to romCache.
 */
package com.getui.gtc.dim.core;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.util.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class ConfigParser {
    /**
     * The receiver is registered once, when SingletonHolder is first initialized; nothing in this
     * class unregisters it.
     */
    private ConfigParser() {
        IntentFilter intentFilter = new IntentFilter(StringDecryptor._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.screenOnReceiver, intentFilter);
    }

    public ConfigParser(byte b) {
        this();
    }

    // 静态内部类（线程安全）
    public static final class SingletonHolder {
        /**
         * The JVM initializes the holder class once under its class-init lock, so the constructor
         * and its receiver registration run a single time.
         */
        private static final ConfigParser INSTANCE = new ConfigParser((byte) 0);

        public static ConfigParser getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public final Map<String, Integer> counters = new HashMap<>();

    public final static void loadProperties(String content) {
        // Null or empty content leaves the caches untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        for (String line : content.split(StringDecryptor._se_v1("").intern())) {
            line = line.trim();
            String[] strings = line.split(StringDecryptor._se_v1("").intern());
            // Lines yielding fewer than two parts are skipped, and parts after the second are
            // ignored. A repeated key overwrites the earlier value.
            if (strings.length >= 2) {
                DeviceInfo.manufacturerRomCache.put(strings[0].trim().toLowerCase(), strings[1].trim());
                DimLogger.debug(new StringBuilder(StringDecryptor._se_v1("").intern()).append(strings[0].trim()).append(StringDecryptor._se_v1("").intern()).append(strings[1].trim()).toString());
            }
        }
    }

    public final static void loadLowerCaseProperties(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Lowercasing happens before the split, so a separator's case matters only in its
        // lowercase form.
        for (String line : content.toLowerCase().split(StringDecryptor._se_v1("").intern())) {
            line = line.trim();
            String[] strings = line.split(StringDecryptor._se_v1("").intern());
            if (strings.length >= 2) {
                DeviceInfo.romCache.put(strings[0].trim(), strings[1].trim());
                DimLogger.debug(new StringBuilder(StringDecryptor._se_v1("").intern()).append(strings[0].trim()).append(StringDecryptor._se_v1("").intern()).append(strings[1].trim()).toString());
            }
        }
    }
}
