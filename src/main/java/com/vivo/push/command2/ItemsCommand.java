/*
 * Command that adds a list of strings to what BaseCommand carries. The primary flag picks the
 * command type: true gives 2004 and false gives 2005.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 携带字符串列表的Command，类型由布尔参数决定
 *
 */
public final class ItemsCommand extends BaseCommand {

    private ArrayList<String>    items;

    public ItemsCommand(boolean primary, String value, ArrayList<String> items) {
        super(primary ? 2004 : 2005, value);
        this.items = items;
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        super.encode(bundle);
        ArrayList<String> items = this.items;
        // The list is stored as a Serializable, and decode reads it back with getStringArrayList.
        bundle.putSerializable(H9e64959a._se_v1("").intern(), (Serializable) items);
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        super.decode(bundle);
        this.items = bundle.getStringArrayList(H9e64959a._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }

}
