/*
 * Command of type 6 that carries only the text and code of BaseCommand2, with encode and decode
 * simply delegating to it.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;

public final class SimpleCommand2 extends BaseCommand2 {
    public SimpleCommand2() {
        super(6);
    }

    @Override
    public final void encode(BundleWrapper buf) {
        super.encode(buf);
    }

    @Override
    public final void decode(BundleWrapper buf) {
        super.decode(buf);
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
