/*
 * Command of type 2008 holding one token string. The no-argument constructor serves decoding, and
 * the other prepares a token to send.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;

/**
 * Token命令
 */
public final class TokenCommand extends Message2 {

    private String token;

    public TokenCommand() {
        super(2008);
    }

    /**
     * Both constructors pass 2008 themselves instead of chaining, so the type has to be kept the
     * same in two places.
     */
    public TokenCommand(String token) {
        super(2008);
        this.token = token;
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        String token = this.token;
        bundle.putString(H9e64959a._se_v1("").intern(), token);
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        this.token = bundle.getString(H9e64959a._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
