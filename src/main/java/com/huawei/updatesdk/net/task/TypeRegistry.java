/*
 * Maps type keys, fixed at class load, to two response bean classes and builds a fresh instance of
 * the class registered for a key through its no-argument constructor. An unregistered key raises
 * InstantiationException whose message ends with that key.
 */
package com.huawei.updatesdk.net.task;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.framework.store.request.bean.Response2;
import com.huawei.updatesdk.service.appmgr.bean.AppBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class TypeRegistry {
    /**
     * Written only in the static block below, so its entries do not change afterwards.
     */
    private static final Map<String, Class> types = new HashMap();

    static {
        types.put(StringDecryptor._se_v1("").intern(), AppBean.class);
        types.put(StringDecryptor._se_v1("").intern(), AppInfoResponse.class);
    }

    public static Response2 createInstance(String type) throws IllegalAccessException, InstantiationException {
        Class<? extends Response2> cls = (Class) types.get(type);
        if (cls != null) {
            return (Response2) cls.newInstance();
        }
        throw new InstantiationException(StringDecryptor._se_v1("").intern() + type);
    }
}
