package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.cache.FileCacheManager;
import com.xiaomi.cache.MessageCache;

/** The push client's outward API: init starts the push statistics. */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void init(Context context) {
        com.xiaomi.a.b.a.a(context, com.xiaomi.a.b.b.a(context).a(), new MessageCache(context), new FileCacheManager(context));
    }
}
