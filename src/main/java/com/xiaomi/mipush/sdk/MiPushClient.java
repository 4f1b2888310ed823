package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.cache.FileCacheManager;
import com.xiaomi.cache.MessageCache;

/** The push client's outward API: init starts the push statistics, event and counter statistics on. */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void init(Context context) {
        com.xiaomi.stats.manager.StatsClient.init(context, new com.xiaomi.stats.data.StatsConfig.Builder().setEventEnabled(true).setCounterEnabled(true).build(context), new MessageCache(context), new FileCacheManager(context));
    }
}
