/*
 * Command of type 2011 carrying a single integer status, which encode writes and decode reads back
 * into the field.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;

/**
 * 状态Command
 */
public final class StatusCommand extends Message2 {

    private int status = 0;

    public StatusCommand() {
        super(2011);
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        bundle.putInt(H9e64959a._se_v1("").intern(), this.status);
    }

    /**
     * Every instance reports true for the Message2 isSpecial check.
     */
    @Override
    public final boolean isSpecial() {
        return true;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        // A bundle without the status gives 0, the same as a fresh instance.
        this.status = bundle.getInt(H9e64959a._se_v1("").intern(), 0);
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
