/*
 * Wraps one HTTP reply, or the exception that prevented one, and derives its cache and retry data
 * at construction. The byte-array constructor runs q(), which reads the headers through o() and
 * then the JSON body through n(). A 200 reply gets an absolute expiry time in m, computed from
 * header values. A 503 reply gets a retry delay in n, in milliseconds. The body's state field
 * decides whether h holds the body section or whether j and k hold an error code and message.
 */
package com.huawei.hms.framework.network.grs.remote;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    private static final String a;
    private long g;
    private long f;
    private String p;
    private int q;
    /**
     * Starts at 2, the same value the parsing code assigns on its failure paths, so an unparsed or
     * failed reply reads as state 2.
     */
    private int i = 2;
    /**
     * Default error code, also used when an error body has no code field.
     */
    private int j = 9001;
    private String k = "";
    private String l = "";
    private Map<String, List<String>> b;
    private byte[] c;
    private String h;
    /**
     * Absolute expiry time in epoch milliseconds, kept as a decimal string; it stays empty unless
     * a 200 reply with headers is processed.
     */
    private String m = "";
    private int d;
    /**
     * Retry delay in milliseconds; it stays 0 unless a 503 reply carries headers.
     */
    private long n = 0L;
    private long e;
    private Exception o;

    public GrsResponse(int statusCode, Map<String, List<String>> headers, byte[] bytes, long requestTime) {
        this.d = statusCode;
        this.b = headers;
        // bytes must not be null, because ByteBuffer.wrap throws NullPointerException on a null
        // array.
        this.c = ByteBuffer.wrap(bytes).array();
        this.e = requestTime;
        q();
    }

    public GrsResponse(Exception exception, long requestTime) {
        this.o = exception;
        // With status 0, m() and l() are both false and q() is never run, so the state stays 2,
        // the error code stays 9001 and h stays null.
        this.d = 0;
        this.e = requestTime;
    }

    private void c(int state) {
        this.i = state;
    }

    private void b(int errorCode) {
        this.j = errorCode;
    }

    private void c(long cacheDuration) {
        this.n = cacheDuration;
    }

    private void b(String expireTime) {
        this.m = expireTime;
    }

    private void c(String errorMessage) {
        this.k = errorMessage;
    }

    private void d(String extraInfo) {
        this.l = extraInfo;
    }

    private void e(String body) {
        this.h = body;
    }

    /**
     * Reads the body only for status 200; any other status sets state 2 without reading it. The
     * state comes from one of two field names, checked in order, and is -1 when neither is
     * present.
     */
    private void n() {
        String messageKey = StringDecryptor._se_v1("").intern();
        String extraKey = StringDecryptor._se_v1("").intern();
        String codeKey = StringDecryptor._se_v1("").intern();
        String stateKey = StringDecryptor._se_v1("").intern();
        if (!m()) {
            Logger.i(a, StringDecryptor._se_v1("").intern());
            c(2);
            return;
        }
        try {
            String content = StringUtils.byte2Str(this.c);
            JSONObject json = new JSONObject(content);
            int state = -1;
            if (json.has(stateKey)) {
                state = json.getInt(stateKey);
            } else {
                stateKey = StringDecryptor._se_v1("").intern();
                if (json.has(stateKey)) {
                    state = json.getInt(stateKey);
                } else {
                    Logger.e(a, StringDecryptor._se_v1("").intern());
                }
            }
            c(state);
            String bodyKey = StringDecryptor._se_v1("").intern();
            // State 1, or state 0 with a body section, is a usable answer; anything else is an error.
            boolean contains = state == 0 ? content.contains(bodyKey) : false;
            // State 1 also needs the body section: if it is absent, getJSONObject throws
            // JSONException and the catch sets state 2.
            if (state == 1 || contains) {
                e(json.getJSONObject(bodyKey).toString());
                if (contains) {
                    // Only a state 0 reply that has a body also records the extra field, which
                    // defaults to empty.
                    d(json.has(extraKey) ? json.getString(extraKey) : "");
                    return;
                }
                return;
            }
            // For example, a body with neither state field gets state -1 and ends here: state
            // becomes 2, the error code is 9001 unless the body has a code, and the message is
            // empty unless the body has one.
            c(2);
            b(json.has(codeKey) ? json.getInt(codeKey) : 9001);
            c(json.has(messageKey) ? json.getString(messageKey) : "");
        } catch (JSONException e) {
            Logger.w(a, StringDecryptor._se_v1("").intern(), e);
            c(2);
        }
    }

    /**
     * Sets the 503 retry delay from one header. A value of 30 gives 30 * 1000 = 30000 ms in n. A
     * missing, empty or non-numeric value gives 0. With no headers at all, n is not touched.
     */
    private void b(Map<String, String> map) {
        long seconds;
        String key = StringDecryptor._se_v1("").intern();
        if (map != null && map.size() > 0) {
            seconds = 0L;
            if (map.containsKey(key)) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        seconds = Long.parseLong(value);
                    } catch (NumberFormatException e) {
                        Logger.w(a, StringDecryptor._se_v1("").intern(), e);
                    }
                }
            }
            c(seconds * 1000);
            Logger.v(a, StringDecryptor._se_v1("").intern(), Long.valueOf(seconds * 1000));
            return;
        }
        Logger.w(a, StringDecryptor._se_v1("").intern());
    }

    /**
     * Sets the expiry of a 200 reply as now plus a lifetime in seconds. If the first key is
     * present, the number is read from 8 characters past where the prefix starts. If that key is
     * present but its value lacks the prefix, the lifetime stays 0. Without that key, the lifetime
     * is the gap between two date headers, and the current time is used when the start header is
     * absent or empty.
     */
    private void a(Map<String, String> map) {
        long seconds;
        if (map == null || map.size() <= 0) {
            Logger.w(a, StringDecryptor._se_v1("").intern());
            return;
        }
        String lifetimeKey = StringDecryptor._se_v1("").intern();
        seconds = 0;
        if (map.containsKey(lifetimeKey)) {
            String value = map.get(lifetimeKey);
            if (!TextUtils.isEmpty(value)) {
                String prefix = StringDecryptor._se_v1("").intern();
                if (value.contains(prefix)) {
                    try {
                        seconds = Long.parseLong(value.substring(value.indexOf(prefix) + 8));
                        Logger.v(a, StringDecryptor._se_v1("").intern(), Long.valueOf(seconds));
                    } catch (NumberFormatException e) {
                        Logger.w(a, StringDecryptor._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            String endTimeKey = StringDecryptor._se_v1("").intern();
            long remaining;
            if (map.containsKey(endTimeKey)) {
                String endTime = map.get(endTimeKey);
                Logger.v(a, StringDecryptor._se_v1("").intern(), endTime);
                DateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor._se_v1("").intern(), Locale.ROOT);
                String startTimeKey = StringDecryptor._se_v1("").intern();
                String startTime = null;
                if (map.containsKey(startTimeKey)) {
                    startTime = map.get(startTimeKey);
                }
                try {
                    Date end = simpleDateFormat.parse(endTime);
                    Date start = TextUtils.isEmpty(startTime) ? new Date() : simpleDateFormat.parse(startTime);
                    // For example, an end date two hours after the start gives 7200000 / 1000 =
                    // 7200 seconds. An end date already past gives a negative value, which the
                    // range check below replaces.
                    remaining = (end.getTime() - start.getTime()) / 1000;
                } catch (ParseException e2) {
                    Logger.w(a, StringDecryptor._se_v1("").intern(), e2);
                    remaining = 0;
                }
            } else {
                Logger.i(a, StringDecryptor._se_v1("").intern());
                remaining = 0;
            }
            seconds = remaining;
        }
        // Lifetimes outside (0, 30 days] fall back to one day.
        if (seconds <= 0 || seconds > 2592000) {
            seconds = 86400;
        }
        b(String.valueOf(seconds * 1000 + System.currentTimeMillis()));
        Logger.v(a, StringDecryptor._se_v1("").intern(), Long.valueOf(seconds * 1000));
    }

    private void o() {
        // Header handling runs only for status 200 or 503; for every other status m stays empty
        // and n stays 0.
        if (!m() && !l()) {
            return;
        }
        Map<String, String> headers = p();
        try {
            if (false) {
                throw (JSONException) null;
            }
            if (m()) {
                a(headers);
            }
            if (l()) {
                b(headers);
            }
        } catch (JSONException e) {
            Logger.w(a, StringDecryptor._se_v1("").intern(), e);
        }
    }

    // Keeps only the first value of each header.
    private Map<String, String> p() {
        // Returns an empty map, never null, so with no headers a() and b(Map) take their empty-map
        // branch. Each header list must be non-empty, since get(0) is called on it.
        HashMap result = new HashMap(16);
        Map<String, List<String>> headers = this.b;
        if (headers != null && headers.size() > 0) {
            for (Map.Entry entry : this.b.entrySet()) {
                result.put((String) entry.getKey(), ((List) entry.getValue()).get(0));
            }
        } else {
            Logger.v(a, StringDecryptor._se_v1("").intern());
        }
        return result;
    }

    /**
     * The headers are read before the body, but the two steps write separate fields, so neither
     * step depends on the other's result.
     */
    private void q() {
        o();
        n();
    }

    public int b() {
        return this.d;
    }

    public int c() {
        return this.j;
    }

    public int e() {
        return this.i;
    }

    public Exception d() {
        return this.o;
    }

    public long f() {
        return this.g;
    }

    public long g() {
        return this.f;
    }

    public long h() {
        return this.e;
    }

    public long j() {
        return this.n;
    }

    public String a() {
        return this.m;
    }

    public String i() {
        return this.h;
    }

    public String k() {
        return this.p;
    }

    public boolean l() {
        // Only the exact status 503 counts as retry-later.
        return this.d == 503;
    }

    public boolean m() {
        return this.d == 200;
    }

    public void a(String remark) {
        this.p = remark;
    }

    public void a(int retryTimes) {
        this.q = retryTimes;
    }

    public void a(long cacheTime) {
        this.g = cacheTime;
    }

    public void b(long createTime) {
        this.f = createTime;
    }

    public boolean isSuccess() {
        return m();
    }

    public int getCode() {
        return b();
    }

    public int getHttpStatus() {
        return b();
    }

    public boolean isRetryLater() {
        return l();
    }

    public long getRetryAfter() {
        return j();
    }

    /**
     * Returns the same field p that setRemark writes.
     */
    public String getUrl() {
        return k();
    }

    public String getRemark() {
        return k();
    }

    public Exception getException() {
        return d();
    }

    public int getErrorCode() {
        return c();
    }

    /**
     * The create time is stored in f and the cache time in g; g() and f() return them crosswise,
     * so each public getter still matches its setter.
     */
    public long getCreateTime() {
        return g();
    }

    public long getCacheTime() {
        return f();
    }

    public long getRequestTime() {
        return h();
    }

    public void setRemark(String remark) {
        a(remark);
    }

    public void setRetryTimes(int retryTimes) {
        a(retryTimes);
    }

    public void setCreateTime(long createTime) {
        b(createTime);
    }

    public void setCacheTime(long cacheTime) {
        a(cacheTime);
    }

    static {
        a = "";
    }
}
