/*
 * Feeds server-sent configuration into DimManager as module, key and value settings. Building the
 * one DimConfig instance starts a request through ServerRequests. The map that call returns is
 * applied at once, and the onSuccess callback applies the map it receives. applyConfig reads five
 * entries, each in its own try block so that a bad entry does not stop the rest. Three of the
 * entries are delimited lists whose items go through parseKeys, which turns one item name into
 * zero to three target keys; the other two are stored as they are.
 */
package com.getui.gtc.dimconfig;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.util.log.ErrorLogger;
import com.getui.gtc.request.ConfigListener;
import com.getui.gtc.request.ServerRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only SingletonHolder creates an instance, and the constructor's work is all side effects on
 * DimManager.
 */
public final class DimConfig {
    private DimConfig() {
        // applyConfig returns early on a null or empty map, so an empty immediate result does no
        // harm and the callback can still apply real values later.
        applyConfig(ServerRequests.requestWithCallback(new ConfigListener() {
            @Override
            public void onFailure(String errorCode) {
            }

            @Override
            public void onSuccess(Map<String, String> config, Map<String, String> configMd5Maps) {
                applyConfig(config);
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }

    /**
     * Maps one item name from a config list to the keys it controls, matching by hash and then by
     * equality. Names that are not recognised give an empty list, never null, so the caller's loop
     * simply sets nothing.
     */
    private static List<String> parseKeys(String key) {
        List<String> keyList = new ArrayList<>();

        // Match the key by hash first, then by the decrypted name
        int index = -1;
        // The hash only narrows the choice. The equals check inside each case guards against a
        // different string that has the same hash. A null key would throw here, but split never
        // produces null elements.
        switch (key.hashCode()) {
            case -2067590209:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (key.equals(StringDecryptor._se_v1("").intern())) {
                    index = 24;
                }
                break;
            // A name whose hash is not listed leaves index at -1, which falls through to the empty
            // result below.
            default:
                break;
        }

        // The index chosen above selects the output keys. Different indices give different list
        // lengths, so one incoming name can drive several settings.
        switch (index) {
            case 0:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 1:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 2:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 3:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            // Indices 4, 5 and 8 each expand to two keys.
            case 4: {
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            }
            case 5: {
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            }
            case 6:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 7:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 8: {
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            }
            // Indices 9, 10 and 14 each expand to three keys.
            case 9: {
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            }
            case 10: {
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            }
            case 11:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 12:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 13:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 14: {
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            }
            case 15:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 16:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 17:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 18:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 19:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 20:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 21:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 22:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 23:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            case 24:
                keyList.add(StringDecryptor._se_v1("").intern());
                break;
            // Covers index -1 from a failed match.
            default:
                break;
        }

        return keyList;
    }

    /**
     * Writes known entries of config into DimManager. Both the constructor and the request's
     * success callback call it, and it can also be called directly. The five entries are handled
     * in a fixed order, each guarded on its own, so a parse error only skips the rest of that one
     * entry.
     */
    public static void applyConfig(Map<String, String> config) {
        // Entry names looked up in config. The two string entries also use their name as the
        // module and key under which the raw value is stored.
        final String strConfig = StringDecryptor._se_v1("").intern();
        final String strConfig_next = StringDecryptor._se_v1("").intern();
        final String strKey = StringDecryptor._se_v1("").intern();
        final String strKey_next = StringDecryptor._se_v1("").intern();
        final String intConfig = StringDecryptor._se_v1("").intern();
        final String longKey_next = StringDecryptor._se_v1("").intern();
        final String longKey = StringDecryptor._se_v1("").intern();

        // Both delimiters are passed to String.split, which treats its argument as a regular
        // expression. A value that contains regex metacharacters would therefore split differently
        // than a literal match.
        final String listDelimiter = StringDecryptor._se_v1("").intern();
        final String pairDelimiter = StringDecryptor._se_v1("").intern();

        // A missing or empty map is a no-op. Nothing is cleared in DimManager.
        if (config == null || config.size() <= 0) return;

        // Catching Throwable keeps a malformed entry from escaping to the request callback. The
        // error is logged and processing moves on to the next entry.
        try {
            if (config.containsKey(longKey)) {
                String oldDimConfig = config.get(longKey);
                String[] split = oldDimConfig.split(listDelimiter);
                for (String s : split) {
                    // Each item is stored under this fixed module, whatever keys parseKeys
                    // returns.
                    String module = StringDecryptor._se_v1("").intern();
                    // An item is either a name-value pair or a bare number. A bare number is
                    // written under the module name itself.
                    if (s.contains(pairDelimiter)) {
                        // Only the first two parts are read. An item with nothing after the
                        // delimiter throws ArrayIndexOutOfBoundsException, which abandons the
                        // remaining items of this entry.
                        String[] oneConfigArr = s.split(pairDelimiter);
                        List<String> keyList = parseKeys(oneConfigArr[0]);
                        // A non-numeric value throws NumberFormatException, with the same effect
                        // on the remaining items.
                        long expiredTime = Long.parseLong(oneConfigArr[1]);
                        for (String key : keyList) {
                            // The value is stored as a string after being multiplied by 1000. For
                            // example, a pair whose value is 30 stores "30000" for every key its
                            // name expands to. The multiplication overflows silently for values
                            // above Long.MAX_VALUE / 1000.
                            DimManager.getInstance().set(module, key, String.valueOf(expiredTime * 1000));
                        }
                    } else {
                        // Example: a bare item of 5 stores "5000" with the module used as both
                        // module and key.
                        long expiredTime = Long.parseLong(s);
                        DimManager.getInstance().set(module, module, String.valueOf(expiredTime * 1000));
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        // Same item format and scaling as the block above, but read from a second entry name.
        // Where both entries produce the same module and key, this later write is the one left in
        // DimManager.
        try {
            if (config.containsKey(longKey_next)) {
                String oldDimConfig = config.get(longKey_next);
                String[] split = oldDimConfig.split(listDelimiter);
                for (String s : split) {
                    String module = StringDecryptor._se_v1("").intern();
                    if (s.contains(pairDelimiter)) {
                        String[] oneConfigArr = s.split(pairDelimiter);
                        List<String> keyList = parseKeys(oneConfigArr[0]);
                        long expiredTime = Long.parseLong(oneConfigArr[1]);
                        for (String key : keyList) {
                            DimManager.getInstance().set(module, key, String.valueOf(expiredTime * 1000));
                        }
                    } else {
                        long expiredTime = Long.parseLong(s);
                        DimManager.getInstance().set(module, module, String.valueOf(expiredTime * 1000));
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        // Same item format, but the value is parsed as an int and stored unscaled. A pair with
        // value 30 stores "30". Values outside the int range throw and end this entry.
        try {
            if (config.containsKey(intConfig)) {
                String oldWifiConfig = config.get(intConfig);
                String[] split = oldWifiConfig.split(listDelimiter);
                for (String s : split) {
                    String module = StringDecryptor._se_v1("").intern();
                    if (s.contains(pairDelimiter)) {
                        String[] oneConfigArr = s.split(pairDelimiter);
                        List<String> keyList = parseKeys(oneConfigArr[0]);
                        int expiredTime = Integer.parseInt(oneConfigArr[1]);
                        for (String key : keyList) {
                            DimManager.getInstance().set(module, key, String.valueOf(expiredTime));
                        }
                    } else {
                        int expiredTime = Integer.parseInt(s);
                        DimManager.getInstance().set(module, module, String.valueOf(expiredTime));
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        // The value is stored unparsed, with the entry name used as both module and key.
        try {
            if (config.containsKey(strKey_next)) {
                String showStrategy = config.get(strKey_next);
                DimManager.getInstance().set(strConfig_next, strConfig_next, showStrategy);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        // Handled after the block above in the same unparsed way, under its own name.
        try {
            if (config.containsKey(strKey)) {
                String showStrategy = config.get(strKey);
                DimManager.getInstance().set(strConfig, strConfig, showStrategy);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, normally on the
     * first getInstance call. That creation is what sends the configuration request. Class
     * initialisation makes the creation happen once, even across threads.
     */
    public static final class SingletonHolder {
        /**
         * Constructing the instance starts the request and may apply configuration immediately.
         */
        private static final DimConfig INSTANCE = new DimConfig();

        public static DimConfig getInstance() {
            return INSTANCE;
        }
    }
}
