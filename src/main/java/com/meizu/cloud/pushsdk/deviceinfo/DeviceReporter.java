/*
 * Turns a freshly collected DeviceInfo into a JSON payload and posts it over HTTP on a background
 * thread. buildReport adds each of the three maps under its own key. reportAsync runs buildReport
 * on the shared executor and sends the payload's string form.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.data.payload.JsonPayload;
import com.meizu.cloud.pushsdk.encryption.HttpConnector;

import java.util.Map;

public class DeviceReporter {

    /**
     * Empty maps are left out, so a null context yields a payload with at most the string section.
     */
    public static JsonPayload buildReport(Context context) {
        JsonPayload payload = new JsonPayload();
        DeviceInfo deviceInfo = createDeviceInfo(context);
        Map<String,String> stringInfo = deviceInfo.getStringInfo();
        Map<String,Object> objectInfo = deviceInfo.getObjectInfo();
        Map<String,Object> extraInfo = deviceInfo.getExtraInfo();
        if(stringInfo.size() > 0) {
            payload.add(H9e64959a._se_v1("").intern(), stringInfo);
        }

        if(objectInfo.size() > 0) {
            payload.add(H9e64959a._se_v1("").intern(), objectInfo);
        }

        if(extraInfo.size() > 0) {
            payload.add(H9e64959a._se_v1("").intern(), extraInfo);
        }
        return payload;
    }

    public static void reportAsync(final Context context) {
        // Collection and the request both run on the executor thread, so the caller returns at
        // once and gets no result back.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = buildReport(context);
                HttpConnector.getInstance(context).request(H9e64959a._se_v1("").intern(), null, payload.toString());
            }
        });
    }

    private static DeviceInfo createDeviceInfo(Context context) {
        // create device info
        return new DeviceInfo.Builder()
                .context(context)
                .build();
    }
}
