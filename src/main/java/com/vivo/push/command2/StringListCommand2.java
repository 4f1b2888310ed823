/*
 * Command with a type chosen by the caller that adds two string lists, names and tags, after the
 * text and code of BaseCommand2. Both lists start as null and are assigned only in decode. Encode
 * writes whatever they hold, including null.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 带两个字符串列表的Command
 */
public final class StringListCommand2 extends BaseCommand2 {

    private ArrayList<String> names = null;
    private ArrayList<String> tags  = null;

    public StringListCommand2(int commandType) {
        super(commandType);
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        super.encode(bundle);
        ArrayList<String> names = this.names;
        bundle.putStringArrayList(H9e64959a._se_v1("").intern(), names);
        ArrayList<String> tags = this.tags;
        bundle.putStringArrayList(H9e64959a._se_v1("").intern(), tags);
    }

    public final ArrayList<String> getNames() {
        return this.names;
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        super.decode(bundle);
        this.names = bundle.getStringArrayList(H9e64959a._se_v1("").intern());
        this.tags = bundle.getStringArrayList(H9e64959a._se_v1("").intern());
    }

    /**
     * Returns the stored ArrayList itself, typed as List, so changes a caller makes to it also
     * show up in a later encode.
     */
    public final List<String> getTags() {
        return this.tags;
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }

}
