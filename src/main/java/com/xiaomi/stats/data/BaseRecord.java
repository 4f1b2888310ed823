/*
 * Holds the fields shared by every statistics record and turns them into JSON. a() writes seven
 * fields, including the device model and an OS version string, into a new JSONObject, and
 * subclasses override it to add their own keys. b() calls a() through normal virtual dispatch, so
 * on a subclass its text also carries the subclass keys.
 */
package com.xiaomi.stats.data;

import android.os.Build;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    public String f;
    public int e;
    private String b_3 = DeviceInfo.getModel();
    public String i;
    /**
     * Built once per record at construction, joining Build.VERSION.RELEASE and INCREMENTAL with a
     * separator string.
     */
    private String a = new StringBuilder().append(Build.VERSION.RELEASE).append(StringDecryptor._se_v1("").intern()).append(Build.VERSION.INCREMENTAL).toString();
    public int g;
    public String h;

    public JSONObject a() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.e);
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.g);
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.f);
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.a);
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.b_3);
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.h);
            jSONObject.put(StringDecryptor._se_v1("").intern(), this.i);
            return jSONObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            // A JSON failure is logged and gives null rather than a partial object, so callers and
            // subclasses must check for null.
            return null;
        }
    }

    public String b() {
        JSONObject json = a();
        if (json == null) {
            // An empty string stands in for a failed serialization, so b() never returns null.
            return "";
        }
        return json.toString();
    }
}
