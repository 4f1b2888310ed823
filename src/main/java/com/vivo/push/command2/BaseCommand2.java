/*
 * Base for commands that carry a text and an integer code along with the command type passed to
 * Message2. Subclasses call super.encode and super.decode first, then add their own keys to the
 * same BundleWrapper.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;

/**
 * 带文本和状态码的Command基类
 */
public class BaseCommand2 extends Message2 {

    private int    code   = 0;
    private String text   = null;

    public BaseCommand2(int commandType) {
        super(commandType);
    }

    @Override
    public void encode(BundleWrapper bundle) {
        String text = this.text;
        bundle.putString(H9e64959a._se_v1("").intern(), text);
        int code = this.code;
        bundle.putInt(H9e64959a._se_v1("").intern(), code);
    }

    @Override
    public void decode(BundleWrapper bundle) {
        this.text = bundle.getString(H9e64959a._se_v1("").intern());
        // The current code, 0 on a fresh instance, is passed as the default, so a bundle without
        // the code key leaves the code unchanged.
        int code = this.code;
        this.code = bundle.getInt(H9e64959a._se_v1("").intern(), code);
    }

    public final String getText() {
        return this.text;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
