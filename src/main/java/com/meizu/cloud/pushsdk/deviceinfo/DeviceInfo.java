/*
 * Gathers device and app details into three maps that callers read after construction. Build
 * properties are always recorded. The device identifier, screen size, network type and app details
 * are added only when the builder was given a context. The put helpers drop empty keys and values,
 * so a field that can't be read leaves no entry rather than a blank one. Build properties, the
 * identifier and the screen size go to the string map, package and version details to the object
 * map, and the network type to the extra map.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.data.util.DeviceUtils;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    private static final String TAG = "";

    private final HashMap<String, String> stringInfo = new HashMap<>();
    private final HashMap<String, Object> objectInfo = new HashMap<>();
    private final HashMap<String,Object> extraInfo = new HashMap<>();

    /**
     * All collection happens here, so a built instance is already filled; with a null context only
     * the build properties are gathered.
     */
    private DeviceInfo(Builder builder) {
        collectBuildInfo();
        if(builder.context != null) {
            putDeviceId(builder.context);
            collectScreenSize(builder.context);
            putNetworkType(builder.context);
            collectAppInfo(builder.context);
        }
        DebugLogger.i(TAG,H9e64959a._se_v1("").intern());
    }

    /**
     * Stores the size as a single string of width, a separator, then height, rather than as two
     * numbers.
     */
    private void putScreenSize(String name, int width, int height) {
        stringInfo.put(name, width + H9e64959a._se_v1("").intern() + height);
    }

    /**
     * Skips null values and empty strings, so a missing version name adds no key; non-string
     * values such as Integer codes are stored as they are.
     */
    private void putObject(String name, Object value) {
        if(TextUtils.isEmpty(name) || value == null) return;
        if(value instanceof String && ((String) value).isEmpty()) return;
        objectInfo.put(name, value);
    }

    /**
     * TextUtils rejects both null and empty values, so a device identifier that can't be read
     * leaves its key absent.
     */
    private void putString(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        stringInfo.put(key, value);
    }

    private void putDeviceId(Context context) {
        String imei = DeviceIdentifier.getDeviceId(context);
        putString(H9e64959a._se_v1("").intern(), imei);
    }

    /**
     * Applies the same filtering as putObject but writes to the extra map, which here receives
     * only the network type.
     */
    private void putExtra(String name,Object value) {
        if(TextUtils.isEmpty(name) || value == null) return;
        if(value instanceof String && ((String) value).isEmpty()) return;
        extraInfo.put(name,value);
    }

    private void putNetworkType(Context context) {
        String networkType = MzSystemUtils.getNetWorkType(context);
        putExtra(H9e64959a._se_v1("").intern(), networkType);
    }

    /**
     * Reuses one local for each property in turn; putString skips any that are empty.
     */
    private void collectBuildInfo() {
        String model = Build.BRAND;
        putString(H9e64959a._se_v1("").intern(), model);
        model = Build.MODEL;
        putString(H9e64959a._se_v1("").intern(), model);
        model = Build.VERSION.RELEASE;
        putString(H9e64959a._se_v1("").intern(), model);
        model = Build.DISPLAY;
        putString(H9e64959a._se_v1("").intern(), model);
        model = MzSystemUtils.getCurrentLanguage();
        putString(H9e64959a._se_v1("").intern(), model);
    }

    private void collectAppInfo(Context context) {
        String packageName = context.getPackageName();
        putObject(H9e64959a._se_v1("").intern(), packageName);
        String versionName = MzSystemUtils.getAppVersionName(context);
        putObject(H9e64959a._se_v1("").intern(), versionName);
        Integer versionCode = MzSystemUtils.getAppVersionCode(context);
        putObject(H9e64959a._se_v1("").intern(), versionCode);
        // The package name is also passed as the receiver class argument of the lookup below.
        String receiverClass = context.getPackageName();
        // Records 1 when a matching receiver is found and 0 otherwise; putObject accepts the
        // Integer 0, so this entry is always present.
        Integer isSupportPush = !TextUtils.isEmpty(MzSystemUtils.findReceiver(context,H9e64959a._se_v1("").intern() , receiverClass)) ? 1 : 0;
        putObject(H9e64959a._se_v1("").intern(), isSupportPush);
    }

    /**
     * Returns the field itself, not a copy, so changes made by a caller show up in this instance.
     */
    public Map<String,String> getStringInfo() {
        return stringInfo;
    }

    /**
     * Being public, it can be called again later, and a second call overwrites the screen entry;
     * if the size can't be read, only an error is logged.
     */
    public void collectScreenSize(Context context) {
        Point point = DeviceUtils.getScreenSize(context);
        if(point == null) {
            DebugLogger.e(TAG,H9e64959a._se_v1("").intern());
        } else {
            putScreenSize(H9e64959a._se_v1("").intern(), point.x, point.y);
        }
    }

    public Map<String,Object> getObjectInfo() {
        return objectInfo;
    }

    public Map<String,Object> getExtraInfo() {
        return extraInfo;
    }

    /**
     * The context is optional; build() without one yields an instance holding build properties
     * only.
     */
    public static class Builder {
        private Context context = null;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
