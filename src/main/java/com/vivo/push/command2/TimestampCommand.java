/*
 * Command of type 20 that adds a timestamp and integer flags to the TextBodyCommand fields, with
 * -1 meaning no timestamp.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;

/**
 * 带时间戳的Command
 */
public final class TimestampCommand extends TextBodyCommand {

    private int  flags;
    private long timestamp = -1;

    public TimestampCommand() {
        super(20);
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        super.encode(bundle);
        long timestamp = this.timestamp;
        bundle.putLong(H9e64959a._se_v1("").intern(), timestamp);
        int flags = this.flags;
        bundle.putInt(H9e64959a._se_v1("").intern(), flags);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        super.decode(bundle);
        long timestamp = this.timestamp;
        // The current value is the default, so a fresh instance decoded from a bundle without a
        // timestamp keeps -1.
        this.timestamp = bundle.getLong(H9e64959a._se_v1("").intern(), timestamp);
        this.flags = bundle.getInt(H9e64959a._se_v1("").intern(), 0);
    }

    public final String getTimestampString() {
        // Turns -1 into null and any other value into its decimal text, so 1700 becomes "1700".
        return this.timestamp != -1 ? String.valueOf(this.timestamp) : null;
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
