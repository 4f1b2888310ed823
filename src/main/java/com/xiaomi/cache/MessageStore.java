package com.xiaomi.cache;

/** The name the event cache implements: the event record store of com.xiaomi.a.c. */
public interface MessageStore extends com.xiaomi.a.c.a {
}
