package com.xiaomi.cache;

/** The name the counter cache implements: the counter record store of com.xiaomi.a.c. */
public interface StatCacheStore extends com.xiaomi.a.c.b {
}
