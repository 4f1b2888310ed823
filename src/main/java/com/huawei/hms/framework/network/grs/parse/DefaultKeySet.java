/*
 * A HashSet of strings that adds four fixed keys when it is constructed; CountryResolver wraps one
 * as its set of accepted tokens.
 */
package com.huawei.hms.framework.network.grs.parse;

import apkmanager.stringen.v1.H9e64959a;

import java.util.HashSet;

final class DefaultKeySet extends HashSet<String> {
    public DefaultKeySet(int initialCapacity) {
        super(initialCapacity);
        this.add(H9e64959a._se_v1("").intern());
        this.add(H9e64959a._se_v1("").intern());
        this.add(H9e64959a._se_v1("").intern());
        this.add(H9e64959a._se_v1("").intern());
    }
}
