/*
 * Static entry points for statistics. init puts the config and both stores into the UploadManager
 * singleton and gives each store the manager's maps. In the main process it also starts periodic
 * uploads. reportEvent and reportCounter drop null records and records of a disabled kind, then
 * queue the add on the manager's single-thread executor, so adds run one at a time in call order.
 */
package com.xiaomi.stats.manager;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.ProcessUtils;

public final class StatsClient {
    public static void init(Context context, com.xiaomi.stats.data.StatsConfig uploadConfig, com.xiaomi.stats.store.EventStore eventUploader, com.xiaomi.stats.store.CounterStore perfUploader) {
        com.xiaomi.channel.commonutils.logger.Logger.logInfo(new StringBuilder(StringDecryptor._se_v1("").intern()).append(android.os.Process.myPid()).append(StringDecryptor._se_v1("").intern()).append(Thread.currentThread().getId()).toString());
        UploadManager instance = UploadManager.a(context);
        instance.e = uploadConfig;
        instance.g = eventUploader;
        instance.h = perfUploader;
        // UploadManager's f() and g() count records in these same map objects to decide when to
        // flush, so the stores must get them before any record is reported.
        instance.g.setMessageMap(instance.c);
        instance.h.setRecordMap(instance.b_3);
        // Only the main process schedules periodic and catch-up uploads; other processes skip this
        // step.
        if (ProcessUtils.isMainProcess(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.logInfo("");
            UploadManager instance2 = UploadManager.a(context);
            UploadManager.a(instance2.d).b();
            UploadManager.a(instance2.d).c();
        }
    }

    public static void reportEvent(Context context, com.xiaomi.stats.data.EventRecord eventRecord) {
        if (eventRecord != null) {
            UploadManager instance = UploadManager.a(context);
            // If init has not set a config, a() builds a default with events and counters both
            // off, so reports made before init are dropped.
            if (instance.a().b) {
                instance.a.execute(new AddEventTask(instance, eventRecord));
            }
        }
    }

    public static void reportCounter(Context context, com.xiaomi.stats.data.CounterRecord counterRecord) {
        if (counterRecord != null) {
            UploadManager instance = UploadManager.a(context);
            if (instance.a().c) {
                instance.a.execute(new AddCounterTask(instance, counterRecord));
            }
        }
    }
}
