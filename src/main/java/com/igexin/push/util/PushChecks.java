/*
 * Static checks that the push SDK consults before doing work. They test whether rule strings in
 * SdkConfig match the device's brand, SDK level and ROM, whether a key hits blocked keywords or
 * prefixes, whether listed packages or probed classes are present, and, in debuggable builds,
 * whether the manifest declares the required components, permissions and meta-data. Each
 * config-driven check splits a SdkConfig string by a decrypted separator and tests the pieces, and
 * many methods catch Throwable and return a fixed fallback instead of failing. Several methods
 * read PushConfig.appContext, so it must be set first, and the network and screen updaters write
 * their results into PushConfig fields. hasCycle turns a JSON condition list into a graph and
 * detects a cycle by peeling nodes with no incoming references through releaseNode.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.TagNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushChecks {
    private static final String tag = "";
    /**
     * The current wall-clock time must be strictly greater than SdkConfig.expireTime, so the exact
     * expiry instant still counts as not expired, and changing the device clock changes the
     * answer.
     */
    public static boolean isExpired() {
        return System.currentTimeMillis() > SdkConfig.expireTime;
    }

    /**
     * Picks how the two switches combine by comparing the rule, case-sensitively, against
     * decrypted names: one name returns switchA, one returns switchB, one returns OR, and two
     * return AND. A null, empty or unrecognised rule yields false.
     */
    private static boolean matchFlag(boolean switchA,boolean switchB,String rule) {
        if (TextUtils.isEmpty(rule)) {
            return false;
        } else {
            if (rule.equals(StringDecryptor._se_v1("").intern())) {
                return switchA;
            } else if (rule.equals(StringDecryptor._se_v1("").intern())) {
                return switchA && switchB;
            } else if (rule.equals(StringDecryptor._se_v1("").intern())) {
                return switchA || switchB;
            } else if (rule.equals(StringDecryptor._se_v1("").intern())) {
                return switchA && switchB;
            } else if (rule.equals(StringDecryptor._se_v1("").intern())) {
                return switchB;
            }
            return false;
        }
    }

    /**
     * Each entry of SdkConfig.brandVersionRules has the form brand, brand marker, min, range
     * marker, max. The device matches when its brand equals the entry's brand ignoring case and
     * its SDK level lies in min..max inclusive. The first matching entry returns true.
     */
    public static boolean matchBrandVersion() {
        String recordVersion = StringDecryptor._se_v1("").intern();
        String markBrand = StringDecryptor._se_v1("").intern();
        String rule = SdkConfig.brandVersionRules;
        // With no rules configured, no device matches.
        if (TextUtils.isEmpty(rule)) return false;
        try {
            for (String each : rule.split(StringDecryptor._se_v1("").intern())) {
                //不同时包含两个分隔符则跳过
                if (!each.contains(markBrand) || !each.contains(recordVersion)) {
                    // Entries that lack either marker cannot be parsed into a brand and a range,
                    // so they are passed over rather than failing the whole call.
                    continue;
                }
                // Only the first brand marker counts, and the range starts one character after it,
                // so the marker is taken to be one character long.
                int markBrandIndex = each.indexOf(markBrand);
                //拿到分隔符前面的品牌
                String brand = each.substring(0, markBrandIndex);
                //拿到分隔符后面的版本号范围
                String version = each.substring(markBrandIndex + 1);
                //将版本号进行分割
                String[] array = version.split(recordVersion);
                // A range that does not split into exactly two parts, such as one with a missing
                // max, is ignored.
                if (array.length != 2) {
                    continue;
                }
                // A non-numeric bound throws NumberFormatException. The catch below then ends the
                // whole scan with false, so later entries are not tried.
                int min = Integer.parseInt(array[0]);
                int max = Integer.parseInt(array[1]);
                //如果品牌一致并且版本号在min到max之间
                if (Build.BRAND.equalsIgnoreCase(brand) && android.os.Build.VERSION.SDK_INT >= min && android.os.Build.VERSION.SDK_INT <= max) {
                    return true;
                }
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * Defaults to true when the rules are disabled, empty, or have no entry for this device. Only
     * the first entry whose brand, minimum SDK level and ROM all match hands the decision to
     * matchFlag with the caller's rule name. Any exception, such as a non-numeric SDK field, makes
     * the result false.
     */
    public static boolean matchDeviceRule(String rule) {
        String version = StringDecryptor._se_v1("").intern();
        try{
            // An empty value, or one equal to a decrypted sentinel, skips all rule processing and
            // falls through to true.
            if (!TextUtils.isEmpty(SdkConfig.manufactureRules) && !StringDecryptor._se_v1("").intern().equalsIgnoreCase(SdkConfig.manufactureRules)) {
                String[] rules = SdkConfig.manufactureRules.split(StringDecryptor._se_v1("").intern());
                // String.split returns zero elements when the string holds only separators, and
                // that case is treated the same as having no rules.
                if (rules.length <= 0) {
                    return true;
                } else {
                    String brand = Build.BRAND;
                    int version_int = android.os.Build.VERSION.SDK_INT;
                    // The ROM description is lowercased once here and each ROM token is lowercased
                    // below, so ROM matching ignores case.
                    String romInfo = DeviceHelper.getRomInfo().toLowerCase();
                    for (String strs : rules) {
                        // Each entry must have exactly four fields: brand, minimum SDK level, ROM
                        // token list and a pair of flags. Entries of any other shape are skipped.
                        String[] key_value = strs.split(StringDecryptor._se_v1("").intern());
                        if (key_value.length != 4) {
                            continue;
                        }

                        String rule_brand = key_value[0];
                        int min_version = Integer.parseInt(key_value[1]);
                        String rule_rom = key_value[2];
                        // The flag field is split by the same sub-separator as the ROM list.
                        // Boolean.parseBoolean gives true only for the text true in any case, so
                        // any other value reads as false.
                        String[] format = key_value[3].split(version);

                        // The minimum SDK level is inclusive and there is no maximum. An entry
                        // whose flag field does not split into two parts is skipped even when
                        // brand and level match.
                        if (brand.equalsIgnoreCase(rule_brand) && version_int >= min_version && format.length == 2) {
                            boolean singleBrand = Boolean.parseBoolean(format[0]);
                            boolean group = Boolean.parseBoolean(format[1]);

                            // A ROM field equal to this decrypted constant makes the entry apply
                            // whatever the device's ROM is.
                            if (StringDecryptor._se_v1("").intern().equals(rule_rom)) {
                                return matchFlag(singleBrand, group, rule);
                            }

                            // Otherwise each token is a substring test against the ROM
                            // description, and the first token found decides the result.
                            String[] rom_arr = rule_rom.split(version);
                            if (rom_arr.length > 0) {
                                for (String rr : rom_arr) {
                                    String rLowerCase = rr.toLowerCase();
                                    if (romInfo.contains(rLowerCase)) {
                                        return matchFlag(singleBrand, group, rule);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the rules are disabled or no entry matched the device. An unmatched
            // device is therefore allowed.
            return true;
        }catch(Throwable t){
            return false;
        }

    }

    /**
     * Returns true when the key contains, as a substring, any non-empty piece of
     * SdkConfig.blockedKeywords. An empty key, an empty or sentinel config, or any exception gives
     * false.
     */
    public static boolean containsBlockedKeyword(String key) {
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(SdkConfig.blockedKeywords)) {
                return false;
            }
            if (StringDecryptor._se_v1("").intern().equals(SdkConfig.blockedKeywords)) {
                return false;
            }
            String filter = StringDecryptor._se_v1("").intern();
            List<String> keywords = new ArrayList<>();
            // Consecutive separators produce empty pieces. The isEmpty test in the loop is needed
            // because key.contains of an empty string is always true, which would otherwise block
            // every key.
            keywords.addAll(Arrays.asList(SdkConfig.blockedKeywords.split(filter)));
            // The list is empty only when split yields nothing, which happens when the config
            // consists solely of separators.
            if (keywords.isEmpty()) {
                return false;
            }
            for (String keyword : keywords) {
                if (!TextUtils.isEmpty(keyword) && key.contains(keyword)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable tx) {
            return false;
        }
    }

    /**
     * Returns true only when no package listed in SdkConfig.blockedPackages is installed and
     * probeMethod reports a hit for no name in SdkConfig.blockedClasses. Package checks run first.
     * A sentinel value in either list, a null list, or a failure to look up the reflective class
     * or method all give false.
     */
    public static boolean checkEnvironment() {
        String token = StringDecryptor._se_v1("").intern();
        String error = StringDecryptor._se_v1("").intern();
        try {
            // A null blockedPackages makes split throw, and the catch turns that into false as
            // well.
            if (error.equals(SdkConfig.blockedPackages)) {
                return false;
            }
            String[] packageArr = SdkConfig.blockedPackages.split(token);
            for (String pkg : packageArr) {
                if (isPackageInstalled(pkg)) {
                    return false;
                }
            }

            if (error.equals(SdkConfig.blockedClasses)) {
                return false;
            }
            String[] classArr = SdkConfig.blockedClasses.split(token);
            String className = StringDecryptor._se_v1("").intern();
            // Both the class and its single-String-argument public method are found by decrypted
            // names. If either is missing, the lookup throws and the catch returns false before
            // any name is probed.
            Class<?> cls = Class.forName(className);
            String method = StringDecryptor._se_v1("").intern();
            Method met = cls.getMethod(method, String.class);
            met.setAccessible(true);
            // probeMethod counts an exception as a hit, so any name whose probe fails also makes
            // the result false.
            for(String name : classArr){
                if(probeMethod(cls,met,name)){
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Removes the node for tag, then decrements the incoming-reference count of each child still
     * in the map, recursing into a child once its count reaches zero. The tag must be present in
     * the map, otherwise node is null and reading its children throws. Child ids with no node in
     * the map are skipped.
     */
    private static void releaseNode(Map<String, TagNode> nodeMap, String tag) {
        TagNode node = nodeMap.get(tag);
        nodeMap.remove(tag);
        for (String c : node.children) {
            TagNode child = nodeMap.get(c);
            if (child == null) {
                continue;
            }
            child.refCount--;
            if (child.refCount == 0) {
                releaseNode(nodeMap, c);
            }
        }
    }

    /**
     * Every item with an id and a type becomes a node whose children are the ids named in fields
     * chosen by the type. A duplicate id counts as a cycle. For A to B, B to C and C to B, the
     * counts are A 0, B 2 and C 1. Releasing A lowers B to 1, so B and C stay in the map and the
     * result is true. For a chain A to B to C, releasing A cascades down to C, the map empties and
     * the result is false.
     */
    public static boolean hasCycle(JSONObject cond) {
        String reply = StringDecryptor._se_v1("").intern();
        String trace = StringDecryptor._se_v1("").intern();
        String shape = StringDecryptor._se_v1("").intern();
        String genre = StringDecryptor._se_v1("").intern();
        String amount = StringDecryptor._se_v1("").intern();
        String parameter = StringDecryptor._se_v1("").intern();
        String ads = StringDecryptor._se_v1("").intern();
        String flow = StringDecryptor._se_v1("").intern();
        String str_id = StringDecryptor._se_v1("").intern();
        try {
            Map<String, TagNode> nodeMap = new HashMap<>();
            // A missing array key, a non-object element or a non-string field throws. The outer
            // catch logs it and returns false, so malformed input is reported as having no cycle.
            JSONArray array = cond.getJSONArray(StringDecryptor._se_v1("").intern());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = (JSONObject) array.get(i);
                TagNode node = new TagNode();
                // Items without an id are left out of the graph, and any reference to them is
                // ignored later, just like an unknown id.
                if (!item.has(str_id)) {
                    continue;
                }

                node.tagId = item.getString(str_id);
                // A second item reusing an id is reported as a cycle straight away, before the
                // graph is finished.
                if (nodeMap.containsKey(node.tagId)) {
                    return true;
                }

                List<String> children = new ArrayList<>();
                boolean and = false;
                String type = null;
                if (item.has(flow)) {
                    type = item.getString(flow);
                    and = StringDecryptor._se_v1("").intern().equals(type);
                } else {
                    // Items without a type are also left out of the map and therefore out of the
                    // cycle check.
                    continue;
                }
                // This field is read by most type branches as an extra child reference alongside
                // the type-specific ones.
                String key = StringDecryptor._se_v1("").intern();

                // For the first type, children come from the key field of every object in the
                // nested array, plus the item's own key field.
                if (and) {
                    if (item.has(ads)) {
                        JSONArray subarr = item.getJSONArray(ads);
                        for (int j = 0; j < subarr.length(); j++) {
                            if (((JSONObject) subarr.get(j)).has(key)) {
                                children.add(((JSONObject) subarr.get(j)).getString(key));
                            }
                        }
                    }
                    if (item.has(key)) {
                        children.add(item.getString(key));
                    }
                } else if (StringDecryptor._se_v1("").intern().equals(type)) {
                    if (item.has(parameter)) {
                        children.add(item.getString(parameter));
                    }
                    if (item.has(key)) {
                        children.add(item.getString(key));
                    }
                } else if (StringDecryptor._se_v1("").intern().equals(type)) {
                    if (item.has(amount)) {
                        children.add(item.getString(amount));
                    }
                    if (item.has(shape)) {
                        children.add(item.getString(shape));
                    }
                } else if (StringDecryptor._se_v1("").intern().equals(type)) {
                    if (item.has(genre)) {
                        children.add(item.getString(genre));
                    }
                    if (item.has(reply)) {
                        children.add(item.getString(reply));
                    }
                    if (item.has(key)) {
                        children.add(item.getString(key));
                    }
                } else if (StringDecryptor._se_v1("").intern().equals(type)) {
                    if (item.has(trace)) {
                        children.add(item.getString(trace));
                    }
                    if (item.has(key)) {
                        children.add(item.getString(key));
                    }
                } else {
                    // For unlisted types, the key field is the only child, except that one more
                    // decrypted type name contributes no children at all.
                    if (!StringDecryptor._se_v1("").intern().equals(type)) {
                        if (item.has(key)) {
                            children.add(item.getString(key));
                        }
                    }
                }
                node.children = children;
                nodeMap.put(node.tagId, node);
            }
            // The list starts with every node, and the loop below removes each node that is
            // referenced, so only nodes with no incoming references remain as roots.
            List<TagNode> nodeList = new ArrayList<>(nodeMap.values());

            for (Map.Entry<String, TagNode> enn : nodeMap.entrySet()) {
                List<String> children = enn.getValue().children;
                if (children != null) {
                    for (String c : children) {
                        TagNode node = nodeMap.get(c);
                        if (node != null) {
                            // The count is per reference, so a child listed twice by one parent
                            // gets 2 and needs two decrements before it can be released.
                            node.refCount++;
                            if (nodeList.contains(node)) {
                                nodeList.remove(node);
                            }
                        }
                    }
                }
            }

            // Only roots start a release. A node left in the map afterwards never reached a count
            // of zero, which happens only for nodes on a cycle or fed by one. When every node is
            // on a cycle, there are no roots at all and the whole map remains.
            for (TagNode topo : nodeList) {
                releaseNode(nodeMap, topo.tagId);
            }
            if (nodeMap.size() > 0) {
                LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern());
                return true;
            }

            return false;
        } catch (Throwable e) {
            LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * The first context passed decides the answer. It is cached in debuggable as 1 or -1 for the
     * rest of the process, and null means it has not been computed yet.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? 1 : -1;
        }
        return debuggable > 0;
    }

    private static Integer debuggable;
    private static final String defaultValue = "";
    private static final String defaultText = "";

    /**
     * Returns true when the key starts with any piece of SdkConfig.blockedPrefixes. An empty or
     * sentinel config gives false, and a null key throws inside the try, which also ends in false.
     */
    public static boolean startsWithBlockedPrefix(String key) {
        try {
            if (!TextUtils.isEmpty(SdkConfig.blockedPrefixes) && !StringDecryptor._se_v1("").intern().equals(SdkConfig.blockedPrefixes)) {
                String format = StringDecryptor._se_v1("").intern();
                List<String> preFixList = Arrays.asList(SdkConfig.blockedPrefixes.split(format));
                if (preFixList.isEmpty()) {
                    return false;
                }
                for (String prefix : preFixList) {
                    if (key.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Looks for a file with a decrypted name in the app's native library directory. When it is
     * missing, the absolute path is written to the user log before returning false, so the
     * caller's exception can be traced to a concrete path.
     */
    private static boolean nativeLibExists(Context context) {
        File libFile = new File(context.getApplicationInfo().nativeLibraryDir, StringDecryptor._se_v1("").intern());
        if (!libFile.exists()) {
            String path = libFile.getAbsolutePath();
            String filter = StringDecryptor._se_v1("").intern();
            StringBuilder arg = new StringBuilder();
            arg.append(filter).append(path).append(StringDecryptor._se_v1("").intern());

            UserLogClient.getInstance().write(StringDecryptor._se_v1("").intern() + tag + StringDecryptor._se_v1("").intern() + arg.toString());
            return false;
        }
        return true;
    }

    /**
     * 检查Manifest中的组件、权限及meta-data配置，仅在可调试的应用中执行，配置有误时抛出异常
     */
    public static void checkManifestConfig(Context context) throws GetuiPushException {
        // A null context is rejected with an exception rather than silently skipped.
        if (context == null) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        Context applicationContext = context.getApplicationContext();
        // Because isDebuggable caches its result, the first context it ever saw decides whether
        // these checks run.
        if (!isDebuggable(applicationContext)) {
            return;
        }
        // nativeLibExists has already logged the expected path when this throws.
        if (!nativeLibExists(applicationContext)) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        try {
            ApplicationInfo applicationInfo = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData;
            if (applicationInfo == null || (metaData = applicationInfo.metaData) == null) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
            // At least one of two decrypted meta-data keys must hold a non-empty string, and only
            // when both are empty does the check fail.
            if (TextUtils.isEmpty(metaData.getString(StringDecryptor._se_v1("").intern()))
                    && TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecryptor._se_v1("").intern()))) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
        } catch (PackageManager.NameNotFoundException e) {
            //找不到包信息时跳过该项检查
        }
        // The intent names the PushService component explicitly, so only that declared service can
        // resolve. An empty result means it is missing from the manifest.
        List<ResolveInfo> serviceList = applicationContext.getPackageManager()
                .queryIntentServices(new Intent(applicationContext, PushService.class), 0);
        if (serviceList == null || serviceList.size() == 0) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        // Only the first resolved entry is inspected. Its process name must end with the decrypted
        // suffix, and the same suffix is required of GActivity, PushActivity and PushService again
        // below.
        ServiceInfo serviceInfo = serviceList.get(0).serviceInfo;
        String processSuffix = StringDecryptor._se_v1("").intern();
        if (serviceInfo != null && !serviceInfo.processName.endsWith(processSuffix)) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        // GActivity must be declared, run in the suffixed process, use
        // Theme_Translucent_NoTitleBar and be exported. If its ActivityInfo is null, those three
        // attribute checks are skipped.
        List<ResolveInfo> gActivityList = applicationContext.getPackageManager()
                .queryIntentActivities(new Intent(applicationContext, GActivity.class), 0);
        if (gActivityList == null || gActivityList.size() == 0) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        ActivityInfo gActivityInfo = gActivityList.get(0).activityInfo;
        if (gActivityInfo != null) {
            if (!gActivityInfo.processName.endsWith(processSuffix)) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
            if (gActivityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
            if (!gActivityInfo.exported) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
        }
        // PushActivity has the same process and theme requirements as GActivity, but it is not
        // required to be exported.
        List<ResolveInfo> pushActivityList = applicationContext.getPackageManager()
                .queryIntentActivities(new Intent(applicationContext, PushActivity.class), 0);
        if (pushActivityList == null || pushActivityList.size() == 0) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        ActivityInfo pushActivityInfo = pushActivityList.get(0).activityInfo;
        if (pushActivityInfo != null) {
            if (!pushActivityInfo.processName.endsWith(processSuffix)) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
            if (pushActivityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                throw new GetuiPushException(StringDecryptor._se_v1("").intern());
            }
        }
        // PushReceiver only has to be declared, and none of its attributes are inspected.
        List<ResolveInfo> receiverList = applicationContext.getPackageManager()
                .queryBroadcastReceivers(new Intent(applicationContext, PushReceiver.class), 0);
        if (receiverList == null || receiverList.size() == 0) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        try {
            // Six decrypted permission names must each appear in the requested permissions, and
            // each missing one throws its own message. If the package cannot be found, the
            // permission checks are skipped, as the existing comment notes.
            PackageInfo packageInfo = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions == null || requestedPermissions.length == 0) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
                List<String> permissions = Arrays.asList(requestedPermissions);
                if (!permissions.contains(StringDecryptor._se_v1("").intern())) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
                if (!permissions.contains(StringDecryptor._se_v1("").intern())) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
                if (!permissions.contains(StringDecryptor._se_v1("").intern())) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
                if (!permissions.contains(StringDecryptor._se_v1("").intern())) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
                if (!permissions.contains(StringDecryptor._se_v1("").intern())) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
                if (!permissions.contains(StringDecryptor._se_v1("").intern())) {
                    throw new GetuiPushException(StringDecryptor._se_v1("").intern());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            //找不到包信息时跳过该项检查
        }
        // The service is checked a second time through ManifestUtils, which is read through its
        // first element. It must exist, run in the suffixed process, be exported and declare no
        // permission.
        ServiceInfo pushServiceInfo = ManifestUtils.getServiceInfo(applicationContext, PushService.class).first;
        if (pushServiceInfo == null) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        if (!pushServiceInfo.processName.endsWith(processSuffix)) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        if (!pushServiceInfo.exported) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        if (!TextUtils.isEmpty(pushServiceInfo.permission)) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
        // GTIntentService only has to be declared.
        if (ManifestUtils.getServiceInfo(applicationContext, GTIntentService.class).first == null) {
            throw new GetuiPushException(StringDecryptor._se_v1("").intern());
        }
    }

    /**
     * Returns true only when the activity resolves and its theme is Theme_Translucent_NoTitleBar.
     * Each failing case logs a reason. getActivityInfo can throw NameNotFoundException, which the
     * catch turns into false.
     */
    public static boolean isActivityRegistered(Context context, Class activityClass) {
        if (null == context) {
            Log.e(tag, StringDecryptor._se_v1("").intern());
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(new Intent(context, activityClass), 0);
            //true表示已声明
            if (null != resolveInfoList && resolveInfoList.size() > 0) {
                ComponentName componentName = new ComponentName(context.getPackageName(), activityClass.getName());
                ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                int theme = activityInfo.theme;
                //判断theme是否为透明背景
                if (theme != android.R.style.Theme_Translucent_NoTitleBar) {
                    Log.e(tag, activityClass.getName() + StringDecryptor._se_v1("").intern());
                    return false;

                }
                return true;
            } else {
                Log.e(tag, StringDecryptor._se_v1("").intern() + activityClass.getName() + StringDecryptor._se_v1("").intern());
                return false;
            }
        } catch (Throwable e) {
            LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * 用于判断Service是否在Manifest文件中声明
     */
    private static <T extends Service> boolean checkServiceComponent(String tag, Context context, Class<T> service) {
        // With no service class given, the default push service is loaded by name. If that class
        // cannot be loaded, Class.forName throws and the catch returns false.
        try {
            if (service == null) {
                //service为空时检查默认的PushService
                Class cls = Class.forName(PushConstants.DEFAULT_SERVICE_NAME);
                boolean pushServicePing = hasServiceFor(new Intent(context, cls), context);
                if (!pushServicePing) {
                    Log.e(tag, StringDecryptor._se_v1("").intern());
                    return false;
                }
            }
            // The default service and any other service share the same resolve test, but each logs
            // its own message.
            if (service != null && PushConstants.DEFAULT_SERVICE_NAME.equals(service.getName())) {
                if (!hasServiceFor(new Intent(context, service), context)) {
                    Log.e(tag, StringDecryptor._se_v1("").intern());
                    return false;
                }
            } else {
                if (service != null) {
                    if (!hasServiceFor(new Intent(context, service), context)) {
                        Log.e(tag, StringDecryptor._se_v1("").intern() + service.getName() + StringDecryptor._se_v1("").intern());
                        return false;
                    }
                }
            }
            if (service != null) {
                //判断Service类是否存在
                Class.forName(service.getName());
            }
        } catch (Throwable t) {
            // The field is written with its class name because the tag parameter shadows it in
            // this method.
            Log.e(PushChecks.tag, t.toString());
            LogHelper.logMessage(PushChecks.tag + StringDecryptor._se_v1("").intern() + t.toString());
            return false;
        }
        return true;
    }

    /**
     * Reports a hit when the reflective call throws or returns any non-null value. Only a clean
     * null return counts as absent.
     */
    private static boolean probeMethod(Class<?> cls, Method met, String name) {
        Object o = null;
        try {
            o = met.invoke(cls,name);
        } catch (Exception e) {
            return true;
        }
        if (o != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which means false. A null
     * appContext also lands in the catch.
     */
    private static boolean isPackageInstalled(String key) {
        try {

            PushConfig.appContext.getPackageManager().getPackageInfo(key, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the package has a launchable activity. A missing package or any exception
     * gives false.
     */
    public static boolean hasLaunchIntent(String packageName) {
        try {
            if (PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns false for a null context, an empty or null query result, or any exception.
     */
    public static boolean hasServiceFor(Intent serviceIntent, Context context) {
        if (null == context) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            //如果不能找到对应service、说明AndroidManifest.xml中并未声明
            List<ResolveInfo> resolveInfoList = pm.queryIntentServices(serviceIntent, 0);
            //true表示已声明
            if (null == resolveInfoList || resolveInfoList.size() <= 0) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * There is no try block here, so a null appContext or ConnectivityManager throws to the
     * caller. Only the active network's type is examined.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) PushConfig.appContext.getSystemService(StringDecryptor._se_v1("").intern());

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();


        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns true only when an active network exists and its state is CONNECTED. Each outcome is
     * logged, and any exception gives false.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) PushConfig.appContext.getSystemService(StringDecryptor._se_v1("").intern());
            if (manager == null) {
                LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern());
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern() + info);
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                // The log chooses one of three decrypted labels: mobile, Wi-Fi, or any other type.
                LogHelper.logMessage(
                        tag +
                                (
                                        info.getType() == ConnectivityManager.TYPE_MOBILE ? StringDecryptor._se_v1("").intern() :
                                                info.getType() == ConnectivityManager.TYPE_WIFI ? StringDecryptor._se_v1("").intern() :
                                                        StringDecryptor._se_v1("").intern()
                                ) + StringDecryptor._se_v1("").intern()
                );
                return true;
            }

            LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern());
            return false;
        } catch (Throwable e) {
            LogHelper.logMessage(tag + StringDecryptor._se_v1("").intern() + e.toString());
            return false;
        }

    }

    /**
     * Calls a no-argument NotificationManager method found by a decrypted name through reflection.
     * Any failure, such as a missing method or a null manager, reports notifications as enabled.
     */
    public static boolean isNotificationEnabled(Context ctx) {

        try {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(StringDecryptor._se_v1("").intern());
            Method method = NotificationManager.class.getDeclaredMethod(StringDecryptor._se_v1("").intern());
            return (Boolean) method.invoke(manager);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Returns false for null input, an empty result or an exception, and true when at least one
     * activity can handle the intent.
     */
    public static boolean hasActivityFor(Intent intent, Context ctx) {
        if (intent == null || ctx == null) {
            return false;
        }

        try {
            List<ResolveInfo> resolveInfoList = ctx.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                return true;
            }
        } catch (Throwable tx) {

        }
        return false;
    }

    /**
     * True once the clock reaches this fixed millisecond instant, and the instant itself counts.
     */
    public static boolean isPastDate() {
        long currTime = System.currentTimeMillis();
        long limitTime = 1182566108138L;
        return currTime >= limitTime;
    }

    /**
     * The window is quietHours hours long, starting at quietStartHour in the default time zone,
     * and a value of 0 disables it. For example, start 22 with 8 hours gives an end of 30, wrapped
     * to 6, so hours 22 to 23 and 0 to 5 are quiet. Start 9 with 3 hours gives 9 to 11. A 24-hour
     * span makes end equal start, so neither branch applies and the result is false.
     */
    public static boolean isInQuietHours(long time) {
        if (SdkConfig.quietHours == 0) {
            return false;
        }

        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int endHour = SdkConfig.quietStartHour + SdkConfig.quietHours;
        if (endHour >= 24) {
            endHour -= 24;
        }
        if (SdkConfig.quietStartHour < endHour) {
            if (hour >= SdkConfig.quietStartHour && hour < endHour) {
                return true;
            }
        } else if (SdkConfig.quietStartHour > endHour) {
            // When the window wraps past midnight, it is tested as two pieces: from midnight up to
            // the end hour, and from the start hour to the end of the day.
            if (hour >= 0 && hour < endHour) {
                return true;
            }
            if (hour >= SdkConfig.quietStartHour && hour < 24) {
                return true;
            }
        }

        return false;
    }


    /**
     * True when the manifest meta-data holds a non-empty string under a decrypted key. A missing
     * package, missing meta-data or any exception gives false.
     */
    private static boolean hasMetaDataKey(Context context){
        try{
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            int flag = PackageManager.GET_META_DATA;
            ApplicationInfo array = pm.getApplicationInfo( pkgName,flag);
            if (array != null) {
                Bundle bundle = array.metaData;
                if (bundle != null) {
                    String pid = bundle.getString(StringDecryptor._se_v1("").intern());
                    return !TextUtils.isEmpty(pid);
                }
            }
        }catch(Throwable e){
        }
        return false;
    }

    /**
     * Returns the class name of the first service in this package that handles the action and has
     * a non-empty name, or null when there is none or the query fails.
     */
    private static String findServiceName(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
            for (ResolveInfo info : resolveInfoList) {
                //该action所对应的Service类为空，跳过
                if (info.serviceInfo == null || TextUtils.isEmpty(info.serviceInfo.name)) {
                    continue;
                }
                //返回该service类名
                return info.serviceInfo.name;
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Only Wi-Fi is considered: networkState becomes 1 while Wi-Fi is connected or connecting, and
     * 0 otherwise, including when mobile data is up.
     */
    public static void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) PushConfig.appContext.getSystemService(StringDecryptor._se_v1("").intern());
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            PushConfig.networkState = 1;
        } else {
            PushConfig.networkState = 0;
        }
    }

    // reads the network and screen state again
    public static void refresh() {
        // Both updaters write into PushConfig and read PushConfig.appContext, which must already
        // be set.
        updateNetworkState();
        updateScreenState();
    }

    // a host is trusted when the server's config names it (RemoteConfig.trustedHosts, comma separated)
    public static boolean isTrustedHost(String host) {
        // After trimming, each entry must equal the host exactly, ignoring case. Blank entries are
        // skipped, and a subdomain of an entry does not match.
        if (host == null || com.igexin.push.config.RemoteConfig.trustedHosts == null) {
            return false;
        }
        for (String trusted : com.igexin.push.config.RemoteConfig.trustedHosts.split(",")) {
            if (!trusted.trim().isEmpty() && host.equalsIgnoreCase(trusted.trim())) {
                return true;
            }
        }
        return false;
    }

    public static void updateScreenState() {
        // Stores 1 while the screen is on and 0 otherwise. A null service throws to the caller,
        // since there is no catch.
        PushConfig.screenState = ((PowerManager) PushConfig.appContext.getSystemService(StringDecryptor._se_v1("").intern())).isScreenOn() ? 1 : 0;
    }

}
