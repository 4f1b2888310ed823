package com.xiaomi.cache;

/** The name the event cache implements: the event record store of com.xiaomi.stats.store. */
public interface MessageStore extends com.xiaomi.stats.store.EventStore {
}
