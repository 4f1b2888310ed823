/*
 * Wraps a possibly null Intent and reads its action, extras and bundle, so that a missing intent
 * or an exception from an extra lookup gives the caller's default or an empty string instead of
 * failing. Failed lookups are logged through UpdateLog before the default is returned. Instances
 * are made only through wrap, and every getter checks hasIntent before touching the intent.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;

public final class SafeIntent2 {
    private Intent intent;

    private SafeIntent2(Intent intent) {
        this.intent = intent;
    }

    public static SafeIntent2 wrap(Intent intent) {
        return new SafeIntent2(intent);
    }

    /**
     * Returns i when there is no intent, when the key is absent, or when getIntExtra throws.
     */
    public int getInt(String str, int i) {
        if (hasIntent()) {
            try {
                return this.intent.getIntExtra(str, i);
            } catch (Exception e) {
                UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            }
        }
        return i;
    }

    public String getAction() {
        // Never null: an empty string covers both a null intent and an intent with no action.
        return hasIntent() ? this.intent.getAction() != null ? this.intent.getAction() : "" : "";
    }

    /**
     * An empty string comes back only for a null intent or a thrown lookup; a present intent
     * without the key gives null from getStringExtra.
     */
    public String getString(String str) {
        if (hasIntent()) {
            try {
                return this.intent.getStringExtra(str);
            } catch (Exception e) {
                UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            }
        }
        return "";
    }

    public boolean getBoolean(String str, boolean z) {
        if (hasIntent()) {
            try {
                return this.intent.getBooleanExtra(str, z);
            } catch (Exception e) {
                UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                return z;
            }
        }
        return z;
    }

    /**
     * The int default is widened, so getLong(key, 5) returns 5L when the key is absent or the
     * lookup fails.
     */
    public long getLong(String str, int i) {
        if (hasIntent()) {
            try {
                return this.intent.getLongExtra(str, (long) i);
            } catch (Exception e) {
                UpdateLog.logError("", StringDecryptor._se_v1("").intern());
            }
        }
        return (long) i;
    }

    public Bundle getExtras() {
        // Null for a null intent; getExtras can also return null when the intent carries no
        // extras.
        return hasIntent() ? this.intent.getExtras() : null;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
