/*
 * Event record that adds four fields to the JSON built by BaseRecord.a(). UploadManager.a(String)
 * fills these fields when it creates an event, and b() reaches this override through the base.
 */
package com.xiaomi.stats.data;

import apkmanager.stringen.v1.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public int b_4;
    public String d;
    public String a;
    public long c;

    @Override
    public final JSONObject a() {
        try {
            JSONObject json = super.a();
            if (json == null) {
                return null;
            }
            json.put(StringDecryptor._se_v1("").intern(), this.a);
            json.put(StringDecryptor._se_v1("").intern(), this.b_4);
            json.put(StringDecryptor._se_v1("").intern(), this.c);
            // A null d is replaced by an empty string, because org.json's put removes the key when
            // given a null value, which would leave the key out of the output.
            String key = StringDecryptor._se_v1("").intern();
            String str = this.d;
            if (str == null) {
                str = "";
            }
            json.put(key, str);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    @Override
    public final String b() {
        return super.b();
    }
}
