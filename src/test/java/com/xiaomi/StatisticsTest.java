package com.xiaomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import org.robolectric.RuntimeEnvironment;

import com.igexin.sdk.PushService;
import com.xiaomi.stats.manager.UploadManager;
import com.xiaomi.cache.FileCacheManager;
import com.xiaomi.cache.MessageCache;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.UploadEndpoint;
import com.xiaomi.push.ScheduledJobManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Field instance = UploadManager.class.getDeclaredField("j");
        instance.setAccessible(true);
        instance.set(null, null);
        UploadEndpoint.received.clear();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (String id : new String[] {"", "event-upload", "counter-upload", "event-upload-now", "counter-upload-now"}) {
            ScheduledJobManager.getInstance(context).cancel(id);
        }
    }

    /** Sets the upload config: encryption, event and counter statistics. */
    private UploadManager configure(boolean events, boolean counters, boolean encrypt) {
        UploadManager manager = UploadManager.a(context);
        manager.e = new com.xiaomi.stats.data.StatsConfig.Builder().setEncryptEnabled(encrypt).setEventEnabled(events).setCounterEnabled(counters).build(context);
        return manager;
    }

    private static void drain(UploadManager manager) throws Exception {
        UploadManager.c(manager).submit(() -> { }).get();
    }

    @Test
    public void initWiresTheStoresAndItsUploadJobSendsAnOversizedFileAsOneEvent() throws Exception {
        UploadManager manager = UploadManager.a(context);
        File big = new File(context.getExternalFilesDir(""), "1000");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(5242881);
        }

        MiPushClient.init(context);

        assertTrue(manager.g instanceof MessageCache);
        assertTrue(manager.h instanceof FileCacheManager);
        // the job deletes the file after the upload answered: wait for both
        for (int i = 0; i < 100 && (UploadEndpoint.received.isEmpty() || big.exists()); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, UploadEndpoint.received.size());
        // every JSON key is the hidden "": the last put, the event's text, is what remains
        assertTrue(UploadEndpoint.received.get(0).startsWith("{\"\":\"1000"));
        assertFalse(big.exists());
    }

    @Test
    public void eventsWaitBelowTenAndFlushAtTenButNoFileIsWritten() throws Exception {
        UploadManager manager = UploadManager.a(context);
        MiPushClient.init(context);

        for (int i = 0; i < 9; i++) {
            com.xiaomi.stats.manager.StatsClient.reportEvent(context, manager.a("event"));
        }
        drain(manager);
        assertEquals(9, manager.c.get("1000").size());

        com.xiaomi.stats.manager.StatsClient.reportEvent(context, manager.a("event"));
        drain(manager);
        assertTrue(manager.c.isEmpty());
        // the lock file (the data file itself: its suffix is hidden) is made, but its open mode is
        // a hidden string too: the write stops there and the file stays empty
        assertEquals(0, new File(context.getExternalFilesDir(""), "10000").length());
    }

    @Test
    public void theAppsStartOnAXiaomiDeviceKeepsEventsAndSchedulesTheirUpload() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);

        UploadManager manager = UploadManager.a(context);
        com.xiaomi.stats.manager.StatsClient.reportEvent(context, manager.a("event"));
        drain(manager);
        assertEquals(1, manager.c.get("1000").size());
        // both upload jobs are pending: another with the same id is refused
        assertFalse(ScheduledJobManager.getInstance(context).schedulePeriodic(new com.xiaomi.push.EventUploadJob(context), 1800, 1800));
        assertFalse(ScheduledJobManager.getInstance(context).schedulePeriodic(new com.xiaomi.push.CounterUploadJob(context), 1800, 1800));
    }

    @Test
    public void countersMergeByKeyAndSaveAtTenThenCachedFilesAreDroppedUnread() throws Exception {
        UploadManager manager = UploadManager.a(context);
        MiPushClient.init(context);

        com.xiaomi.stats.manager.StatsClient.reportCounter(context, counter(4));
        com.xiaomi.stats.manager.StatsClient.reportCounter(context, counter(4));
        drain(manager);
        com.xiaomi.stats.data.CounterRecord merged = (com.xiaomi.stats.data.CounterRecord) manager.b_3.get("7name").values().iterator().next();
        assertEquals(8, merged.b_4);
        assertEquals(2, merged.c);

        com.xiaomi.stats.manager.StatsClient.reportCounter(context, counter(4));
        drain(manager);
        assertTrue(manager.b_3.isEmpty());

        // saving stops at the lock file's hidden open mode: the file is made but stays empty
        File cached = new File(context.getExternalFilesDir(""), "7name0");
        assertEquals(0, cached.length());
        assertTrue(cached.exists());
        manager.h.sendCachedRecords();
        assertFalse(cached.exists());
        assertTrue(UploadEndpoint.received.isEmpty());
    }

    private static com.xiaomi.stats.data.CounterRecord counter(long value) {
        com.xiaomi.stats.data.CounterRecord record = new com.xiaomi.stats.data.CounterRecord();
        record.e = 7;
        record.f = "name";
        record.g = 1;
        record.a = 1;
        record.b_4 = value;
        record.c = 1;
        return record;
    }

    @Test
    public void recordsAreEncryptedWhenTheConfigSaysSoAndReadBack() throws Exception {
        MessageCache cache = new MessageCache(context);
        Method encode = MessageCache.class.getDeclaredMethod("encodeRecord", String.class);
        Method decode = MessageCache.class.getDeclaredMethod("decodeRecord", byte[].class);
        encode.setAccessible(true);
        decode.setAccessible(true);

        configure(true, true, true);
        byte[] sealed = (byte[]) encode.invoke(cache, "{\"k\":1}");
        assertNotEquals("{\"k\":1}", new String(sealed, StandardCharsets.UTF_8));
        assertEquals("{\"k\":1}", decode.invoke(cache, sealed));
        // each record gets its own IV: the same text seals differently
        assertFalse(Arrays.equals(sealed, (byte[]) encode.invoke(cache, "{\"k\":1}")));
        assertNull(encode.invoke(cache, ""));

        configure(true, true, false);
        assertArrayEquals("{\"k\":1}".getBytes(StandardCharsets.UTF_8), (byte[]) encode.invoke(cache, "{\"k\":1}"));
    }

    @Test
    public void recordsTurnIntoJsonUnderTheHiddenKeys() {
        UploadManager manager = UploadManager.a(context);
        com.xiaomi.stats.data.EventRecord event = manager.a("text");
        assertEquals(5001, event.b_4);
        assertEquals(context.getPackageName(), event.h);
        assertEquals("{\"\":\"text\"}", event.b());
        assertEquals("{\"\":-1}", new com.xiaomi.stats.data.CounterRecord().b());
    }
}
