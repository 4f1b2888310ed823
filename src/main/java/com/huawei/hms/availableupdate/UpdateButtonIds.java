/*
 * Gives three string resource ids for a title, a message and a button. Each is looked up by
 * resource name through ResourceLoaderUtil on every call, not cached. The base provider is built
 * with null.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateButtonIds extends StringIdProvider {
    public UpdateButtonIds() {
        super(null);
    }

    @Override
    public int getTitleId() {
        return ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("").intern());
    }

    @Override
    public int getMessageId() {
        return ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("").intern());
    }

    @Override
    public int getButtonId() {
        return ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("").intern());
    }
}
