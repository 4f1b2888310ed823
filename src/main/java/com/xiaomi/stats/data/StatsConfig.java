/*
 * Settings for statistics collection, made through Builder.build(Context). The Builder marks every
 * option as not set, with -1 for numbers and null for the key. The private constructor turns each
 * unset option into a default: encryption on, a record key from ReportFileHelper, a size limit of
 * 1048576, two intervals of 86400, and event and counter collection off. Builder field names do
 * not match the config fields: d goes to g, e to d, f to e, and g to f.
 */
package com.xiaomi.stats.data;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.ReportFileHelper;

public final class StatsConfig {
    public boolean a = true;
    public long e = 86400;
    public boolean b = false;
    private String g;
    public long d = 1048576;
    public long f = 86400;
    public boolean c = false;

    public final static class Builder {
        /**
         * The int options a, b and c are three-state: -1 unset, 0 false, 1 true.
         */
        public int a = -1;
        public long f = -1;
        public int b = -1;
        public String d = null;
        public long e = -1;
        public int c = -1;
        public long g = -1;

        public final Builder setEncryptEnabled(boolean enabled) {
            this.a = !enabled ? 0 : 1;
            return this;
        }

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }

        public final Builder setEventEnabled(boolean eventEnabled) {
            this.b = !eventEnabled ? 0 : 1;
            return this;
        }

        public final Builder setCounterEnabled(boolean perfEnabled) {
            this.c = !perfEnabled ? 0 : 1;
            return this;
        }
    }

    private StatsConfig() {
    }

    private StatsConfig(Context context, Builder builder) {
        // Only an explicit 0 turns a off; an unset -1 leaves encryption on.
        if (builder.a == 0) {
            this.a = false;
        } else {
            this.a = true;
        }
        // A null or empty key from the builder falls back to the record key for this context.
        this.g = !TextUtils.isEmpty(builder.d) ? builder.d : ReportFileHelper.getRecordKey(context);
        // Any value above -1 is kept, 0 included. For example, e = 0 gives d = 0, while the
        // default -1 gives 1048576.
        if (builder.e > -1) {
            this.d = builder.e;
        } else {
            this.d = 1048576;
        }
        if (builder.f > -1) {
            this.e = builder.f;
        } else {
            this.e = 86400;
        }
        if (builder.g > -1) {
            this.f = builder.g;
        } else {
            this.f = 86400;
        }
        // Unlike a, the flags b and c are on only for an explicit 1, so both unset and 0 give
        // false.
        if (builder.b == 0) {
            this.b = false;
        } else if (builder.b == 1) {
            this.b = true;
        } else {
            this.b = false;
        }
        if (builder.c == 0) {
            this.c = false;
        } else if (builder.c == 1) {
            this.c = true;
        } else {
            this.c = false;
        }
    }

    /**
     * Public constructor used by Builder.build; the byte argument is ignored.
     */
    public StatsConfig(Context context, Builder builder, byte marker) {
        this(context, builder);
    }

    @Override
    public final String toString() {
        return new StringBuilder(StringDecryptor._se_v1("").intern()).append(this.a).append(StringDecryptor._se_v1("").intern()).append(this.g).append('\'').append(StringDecryptor._se_v1("").intern()).append(this.d).append(StringDecryptor._se_v1("").intern()).append(this.b).append(StringDecryptor._se_v1("").intern()).append(this.c).append(StringDecryptor._se_v1("").intern()).append(this.e).append(StringDecryptor._se_v1("").intern()).append(this.f).append('}').toString();
    }
}
