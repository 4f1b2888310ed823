/*
 * Command of type 2012 that carries a string-to-string parameter map and a sequence number.
 * Callers set the map with setParams before encode, and decode restores both. printParams writes a
 * one-line debug log built from the sequence and one map value.
 */
package com.vivo.push.command2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

/**
 * 携带参数表的Command
 *
 */
public final class ParamsCommand extends Message2 {

    private HashMap<String, String> params;
    private long sequence;

    public ParamsCommand() {
        super(2012);
    }

    public ParamsCommand(long sequence) {
        this();
        // this() must come first so the type 2012 is set before the sequence is stored.
        this.sequence = sequence;
    }

    public final void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        HashMap<String, String> params = this.params;
        // The map goes in as a Serializable, and decode casts it back to a raw HashMap.
        bundle.putSerializable(H9e64959a._se_v1("").intern(), params);
        long sequence = this.sequence;
        bundle.putLong(H9e64959a._se_v1("").intern(), sequence);
    }

    public final void printParams() {
        String tag = H9e64959a._se_v1("").intern();
        String str;
        // A null map logs a fixed message instead of reading from the map.
        if (this.params == null) {
            str = H9e64959a._se_v1("").intern();
        } else {
            StringBuilder builder = new StringBuilder(H9e64959a._se_v1("").intern()).append(this.sequence).append(H9e64959a._se_v1("").intern());
            String value = this.params.get(H9e64959a._se_v1("").intern());
            // 第一个键的值为空时改用第二个键的值
            str = builder.append(TextUtils.isEmpty(value) ? this.params.get(H9e64959a._se_v1("").intern()) : value).toString();
        }
        LogUtil.d(tag, str);
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        this.params = (HashMap) bundle.getSerializable(H9e64959a._se_v1("").intern());
        // The current sequence is the default, so a bundle without it keeps the value given to the
        // constructor, or 0.
        this.sequence = bundle.getLong(H9e64959a._se_v1("").intern(), this.sequence);
    }

    @Override
    public final String toString() {
        return new StringBuilder(H9e64959a._se_v1("").intern()).append(this.sequence).append(H9e64959a._se_v1("").intern()).toString();
    }
}
