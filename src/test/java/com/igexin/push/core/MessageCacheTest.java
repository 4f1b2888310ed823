package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.base.GtcProvider;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.PushService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The message cache: records kept by kind under their limits, each change written through the core's database. */
@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {
    private final MessageRecordStore store = MessageRecordStore.getInstance();

    @Before
    public void startService() {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
        store.records.clear();
    }

    private static void drainScheduler() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskScheduler.getInstance().submit(new PushTask() {
            @Override
            public void execute() {
                done.countDown();
            }
        }, false, true);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aRecordIsKeptAndItsWriteStopsAtTheHiddenTableName() throws Exception {
        ShadowLog.clear();
        store.addRecord(new CacheEntry(1L, "{\"a\":1}", (byte) 3, 0L));
        drainScheduler();

        assertEquals("{\"a\":1}", store.findRecord(1L).content);
        boolean stopped = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            stopped |= "SQLiteDatabase".equals(item.tag) && item.throwable != null
                    && item.throwable.getMessage().contains("INTO () VALUES");
        }
        assertTrue(stopped);

        store.deleteRecord(1L, false);
        assertNull(store.findRecord(1L));
    }

    @Test
    public void kindLimitsCapOrReplaceRecords() {
        for (long id = 1; id <= 4; id++) {
            store.addRecord(new CacheEntry(id, "device", (byte) 5, 0L));
        }
        assertNull(store.findRecord(4L));
        assertEquals(3, store.records.size());

        store.addRecord(new CacheEntry(10L, "report", (byte) 2, 0L));
        store.addRecord(new CacheEntry(11L, "report", (byte) 2, 0L));
        assertNull(store.findRecord(10L));
        assertEquals("report", store.findRecord(11L).content);
    }
}
