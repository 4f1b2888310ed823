/*
 * Supplies the id of a string resource looked up by name through ResourceLoaderUtil, passing null
 * to the parent constructor.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class CancelStringIdProvider extends ResourceStringIdProvider {
    public CancelStringIdProvider() {
        super(null);
    }

    @Override
    public int getStringId() {
        return ResourceLoaderUtil.getStringId(H9e64959a._se_v1("").intern());
    }
}
