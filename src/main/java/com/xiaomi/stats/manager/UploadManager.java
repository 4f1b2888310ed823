/*
 * Singleton that buffers event and counter records through its stores, flushes them early once
 * enough build up, and schedules periodic uploads. Records reach it from StatsClient as tasks on
 * the single-thread executor a. After each add it either flushes at once and cancels the pending
 * one-shot job, or schedules a one-shot flush job. The maps c and b_3 are handed to the stores and
 * are what f() and g() count. The config e is set by StatsClient.init or built as a default by
 * a().
 */
package com.xiaomi.stats.manager;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.StringUtils;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.CounterUploadJob;
import com.xiaomi.push.ReportFileHelper;
import com.xiaomi.push.PreferenceReader;
import com.xiaomi.push.DeviceInfo;
import com.xiaomi.push.ScheduledJobManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    /**
     * Volatile so the double-checked locking in a(Context) hands other threads a fully built
     * instance.
     */
    private static volatile UploadManager j;
    /**
     * Delay passed to scheduleOnce for the flush jobs: 30 on development builds, otherwise 10.
     */
    private static final int i = (DeviceInfo.isDevelopmentBuild() ? 30 : 10);
    public Context d;
    public com.xiaomi.stats.data.StatsConfig e;
    public ExecutorService a = Executors.newSingleThreadExecutor();
    public HashMap<String, ArrayList<com.xiaomi.stats.data.BaseRecord>> c = new HashMap();
    public com.xiaomi.stats.store.EventStore g;
    public HashMap<String, HashMap<String, com.xiaomi.stats.data.BaseRecord>> b_3 = new HashMap();
    public com.xiaomi.stats.store.CounterStore h;
    public String f;

    private UploadManager(Context context) {
        this.d = context;
    }

    /**
     * This and the other static methods taking an UploadManager give the job and task classes in
     * this package access to the private f(), g(), d() and e().
     */
    public static int a(UploadManager uploadManager) {
        return uploadManager.f();
    }

    public static UploadManager a(Context context) {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads from both creating one. Only the context from the first call is kept, and later
        // contexts are ignored.
        if (j == null) {
            synchronized (UploadManager.class) {
                if (j == null) {
                    j = new UploadManager(context);
                }
            }
        }
        return j;
    }

    public static void a(UploadManager uploadManager, com.xiaomi.stats.data.EventRecord eventRecord) {
        com.xiaomi.stats.store.RecordStore eventUploader = uploadManager.g;
        // Without an event store from init, the record is silently dropped.
        if (eventUploader != null) {
            eventUploader.addRecord(eventRecord);
            // If f() reaches 10 after the add, events are sent now and the pending flush job is
            // cancelled. Otherwise a flush job is scheduled after i, so a burst of adds either
            // hits the threshold or waits for that job.
            if (uploadManager.f() >= 10) {
                uploadManager.d();
                ScheduledJobManager.getInstance(uploadManager.d).cancel(StringDecryptor._se_v1("").intern());
                return;
            }
            uploadManager.a(new EventFlushJob(uploadManager), i);
        }
    }

    public static void a(UploadManager uploadManager, com.xiaomi.stats.data.CounterRecord counterRecord) {
        com.xiaomi.stats.store.RecordStore perfUploader = uploadManager.h;
        if (perfUploader != null) {
            perfUploader.addRecord(counterRecord);
            // For counters the threshold applies to the summed b_4 values from g(), not to the
            // number of records. For example, two counters with b_4 of 6 and 4 reach 10 and
            // trigger a flush.
            if (uploadManager.g() >= 10) {
                uploadManager.e();
                ScheduledJobManager.getInstance(uploadManager.d).cancel(StringDecryptor._se_v1("").intern());
                return;
            }
            uploadManager.a(new CounterFlushJob(uploadManager), i);
        }
    }

    private void a(ScheduledJobManager.Job task, int delay) {
        ScheduledJobManager.getInstance(this.d).scheduleOnce(task, delay);
    }

    public static void b(UploadManager uploadManager) {
        uploadManager.d();
    }

    public static ExecutorService c(UploadManager uploadManager) {
        return uploadManager.a;
    }

    public static int d(UploadManager uploadManager) {
        return uploadManager.g();
    }

    private void d() {
        try {
            this.g.sendAll();
        } catch (Exception e) {
            // Send failures are logged and not rethrown, so the job or task that called this keeps
            // running.
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(new StringBuilder(StringDecryptor._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private void e() {
        try {
            this.h.saveToFiles();
        } catch (Exception e) {
            // Save failures are logged and not rethrown, as in d().
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(new StringBuilder(StringDecryptor._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    public static void e(UploadManager uploadManager) {
        uploadManager.e();
    }

    /**
     * Adds up the list sizes over all keys of c, skipping null lists; a null map gives 0.
     */
    private int f() {
        int i = 0;
        if (this.c != null) {
            for (String str : this.c.keySet()) {
                ArrayList<com.xiaomi.stats.data.BaseRecord> arrayList = this.c.get(str);
                i = arrayList != null ? arrayList.size() + i : i;
            }
        }
        return i;
    }

    /**
     * Adds the b_4 of every CounterRecord in both levels of b_3; other record types and null inner
     * maps count nothing.
     */
    private int g() {
        int i = 0;
        if (this.b_3 != null) {
            for (String str : this.b_3.keySet()) {
                HashMap<String, com.xiaomi.stats.data.BaseRecord> hashMap = this.b_3.get(str);
                if (hashMap != null) {
                    for (String str2 : hashMap.keySet()) {
                        com.xiaomi.stats.data.BaseRecord baseRecord = hashMap.get(str2);
                        if (baseRecord instanceof com.xiaomi.stats.data.CounterRecord) {
                            i = (int) (i + ((com.xiaomi.stats.data.CounterRecord) baseRecord).b_4);
                        }
                    }
                }
            }
        }
        return i;
    }

    /**
     * Synchronized so concurrent callers share one default config. That default has encryption on,
     * event and counter collection off, a size of 1048576 and intervals of 86400, which keeps
     * reporting off until init supplies a config.
     */
    public final synchronized com.xiaomi.stats.data.StatsConfig a() {
        if (this.e == null) {
            com.xiaomi.stats.data.StatsConfig.Builder builder = new com.xiaomi.stats.data.StatsConfig.Builder().setEncryptEnabled(true);
            builder.d = ReportFileHelper.getRecordKey(this.d);
            builder.e = 1048576L;
            builder = builder.setEventEnabled(false);
            builder.f = 86400L;
            builder = builder.setCounterEnabled(false);
            builder.g = 86400L;
            this.e = builder.build(this.d);
        }
        return this.e;
    }

    /**
     * Builds an event with d set to the given string, the current time in c, a random
     * six-character id in a, fixed numeric codes, this package's name in h, and f in i.
     */
    public final com.xiaomi.stats.data.EventRecord a(String str) {
        com.xiaomi.stats.data.EventRecord eventRecord = new com.xiaomi.stats.data.EventRecord();
        eventRecord.d = str;
        eventRecord.c = System.currentTimeMillis();
        eventRecord.b_4 = 5001;
        eventRecord.a = StringUtils.randomString(6);
        eventRecord.e = 1000;
        eventRecord.g = 1001;
        eventRecord.f = StringDecryptor._se_v1("").intern();
        eventRecord.h = this.d.getPackageName();
        eventRecord.i = this.f;
        return eventRecord;
    }

    public final void b() {
        // Does nothing unless event collection is on in the current config.
        if (a(this.d).a().b) {
            EventUploadJob uploadJob = new EventUploadJob(this.d);
            // The interval comes from config field e, in seconds. For example, the default 86400
            // is kept, while 600 is raised to 1800.
            int i = (int) a(this.d).a().e;
            // Upload interval is at least 1800 seconds
            if (i < 1800) {
                i = 1800;
            }
            long lastTime = PreferenceReader.of(this.d).getLong(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            // Compares the milliseconds since the stored last time with the interval times 1000.
            // When overdue, an extra one-shot upload is queued with delay 10, besides the periodic
            // job.
            if (System.currentTimeMillis() - lastTime > i * 1000) {
                ScheduledJobManager.getInstance(this.d).scheduleOnce(new EventUploadNowJob(this, uploadJob), 10);
            }
            synchronized (UploadManager.class) {
                // If periodic scheduling is refused, the job is cancelled by id and scheduled once
                // more. The class lock stops two callers from interleaving the cancel and the
                // retry.
                if (!ScheduledJobManager.getInstance(this.d).schedulePeriodic(uploadJob, i, 0)) {
                    ScheduledJobManager.getInstance(this.d).cancel(StringDecryptor._se_v1("").intern());
                    ScheduledJobManager.getInstance(this.d).schedulePeriodic(uploadJob, i, 0);
                }
            }
        }
    }

    /**
     * Counter version of b(): it uses the counter flag c, the interval from config field f with
     * the same 1800 floor, and a delay of 15 for the catch-up job.
     */
    public final void c() {
        if (a(this.d).a().c) {
            CounterUploadJob uploadJob = new CounterUploadJob(this.d);
            int i = (int) a(this.d).a().f;
            // Upload interval is at least 1800 seconds
            if (i < 1800) {
                i = 1800;
            }
            long lastTime = PreferenceReader.of(this.d).getLong(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            if (System.currentTimeMillis() - lastTime > i * 1000) {
                ScheduledJobManager.getInstance(this.d).scheduleOnce(new CounterUploadNowJob(this, uploadJob), 15);
            }
            synchronized (UploadManager.class) {
                if (!ScheduledJobManager.getInstance(this.d).schedulePeriodic(uploadJob, i, 0)) {
                    ScheduledJobManager.getInstance(this.d).cancel(StringDecryptor._se_v1("").intern());
                    ScheduledJobManager.getInstance(this.d).schedulePeriodic(uploadJob, i, 0);
                }
            }
        }
    }
}
