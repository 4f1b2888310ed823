package com.xiaomi.cache;

/** The name the counter cache implements: the counter record store of com.xiaomi.stats.store. */
public interface StatCacheStore extends com.xiaomi.stats.store.CounterStore {
}
