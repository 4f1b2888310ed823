package com.huawei.hms.availableupdate;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * A string resource looked up by name; subclasses name their own.
 */
public class ResourceStringIdProvider {
    public final String name;

    public ResourceStringIdProvider(String name) {
        this.name = name;
    }

    public int getStringId() {
        return ResourceLoaderUtil.getStringId(name);
    }

    public int getTitleResId() {
        return getStringId();
    }
}
