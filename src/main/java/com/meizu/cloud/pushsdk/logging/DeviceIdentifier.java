/*
 * Produces a device identifier string and caches it in a static field for later calls. When a
 * system property read through SystemProperties is empty, the id comes from a reflective static
 * call, with TelephonyManager as the fallback; otherwise buildDeviceId assembles it from
 * Build.SERIAL and getExtraId. The property check and the serial value are written to DebugLogger
 * along the way.
 */
package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.ReflectionInvoker;

public class DeviceIdentifier {

    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        // The cache only short-circuits non-empty values, so a null or empty id is computed again
        // on the next call.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = isPropertyEmpty() ? getTelephonyDeviceId(context) : buildDeviceId(context);
        return cachedDeviceId;
    }

    public static boolean isPropertyEmpty() {
        String propertyValue = SystemProperties.getSystemProperty(StringDecryptor._se_v1("").intern());
        if (TextUtils.isEmpty(propertyValue)) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return true;
        } else {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + propertyValue);
            return false;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getTelephonyDeviceId(Context context) {
        String deviceId = null;

        try {
            InvokeResult<String> result = ReflectionInvoker.of(StringDecryptor._se_v1("").intern())
                    .method(StringDecryptor._se_v1("").intern(), new Class[0])
                    .invokeStatic();

            // The reflective result is used only if the call succeeded and returned a non-empty
            // value; otherwise the telephony service is asked.
            if (result.success && !TextUtils.isEmpty(result.value)) {
                deviceId = result.value;
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getExtraId(Context context) {
        return null;
    }

    /**
     * Returns the serial followed by the upper-cased extra id with one substring removed, or null
     * when either part is empty.
     */
    private static String buildDeviceId(Context context) {
        StringBuilder sbDeviceId = new StringBuilder();
        String serial = Build.SERIAL;
        String deviceId = "";
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + serial);
        if (!TextUtils.isEmpty(serial)) {
            sbDeviceId.append(serial);
            deviceId = getExtraId(context);
            DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = deviceId.replace(StringDecryptor._se_v1("").intern(), "");
                sbDeviceId.append(deviceId.toUpperCase());
                return sbDeviceId.toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
