package com.igexin.push.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.security.MainActivity;

import com.igexin.push.config.RemoteConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.task2.CacheCleanTask;
import com.igexin.sdk.PushService;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connection's timers and the hourly cache clean, run as the scheduler runs them once the client started. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTimersTest {

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        // the timers and the connection are running already: a run doesn't start them again
        PushConfig.checkTimerStarted = true;
        PushConfig.watchTimerStarted = true;
        PushConfig.connectionStarted = true;
    }

    private static void assertDueIn(long millis, PeriodicTask timer) {
        long left = timer.executeAt - System.currentTimeMillis();
        assertTrue("due in " + left, left > millis - 5000L && left <= millis);
    }

    // The check timer runs again after the heartbeat interval the server set (seconds), 20 minutes while unset.
    @Test
    public void checkTimerRearmsAfterTheHeartbeatInterval() {
        CheckTimer timer = new CheckTimer();
        RemoteConfig.heartbeatInterval = 90;
        timer.execute();
        assertTrue(PushConfig.lastCheckTime > 0);
        assertDueIn(90000L, timer);

        RemoteConfig.heartbeatInterval = 0;
        timer.execute();
        assertDueIn(1200000L, timer);
    }

    // The watch looks the connectivity service up by a hidden name ("" at run time): no network is seen,
    // so it connects nothing and looks again in 20 minutes.
    @Test
    public void watchStopsAtTheNetworkCheckAndLooksAgainLater() {
        PushConfig.networkAvailable = true;
        ConnectionWatchTimer timer = ConnectionWatchTimer.getInstance();
        timer.schedule(1L, TimeUnit.MILLISECONDS);
        timer.execute();
        assertFalse(PushConfig.networkAvailable);
        assertDueIn(1200000L, timer);
    }

    // The hourly clean forgets feedbacks sent over an hour ago, deletes the cached messages the retry gave up
    // on and drops the stopped push tasks; what is still live stays.
    @Test
    public void cacheCleanDropsWhatExpired() {
        long now = System.currentTimeMillis();
        PushConfig.feedbackRecords.put("old", now - 7200000L);
        PushConfig.feedbackRecords.put("new", now);
        MessageRecordStore store = MessageRecordStore.getInstance();
        store.records.clear(); // the store is one per process: another test's record 1 may still be in it
        CacheEntry givenUp = new CacheEntry(1L, "{}", (byte) 3, now);
        givenUp.count = RemoteConfig.maxRetryCount - 1;
        CacheEntry retried = new CacheEntry(2L, "{}", (byte) 3, now);
        store.records.add(givenUp);
        store.records.add(retried);
        PushTaskBean stopped = new PushTaskBean();
        stopped.setStop(true);
        PushConfig.taskMap.put("stopped", stopped);
        PushConfig.taskMap.put("running", new PushTaskBean());

        CacheCleanTask task = new CacheCleanTask();
        task.execute();

        assertNull(PushConfig.feedbackRecords.get("old"));
        assertTrue(PushConfig.feedbackRecords.containsKey("new"));
        assertNull(store.findRecord(1L));
        assertEquals(retried, store.findRecord(2L));
        assertFalse(PushConfig.taskMap.containsKey("stopped"));
        assertTrue(PushConfig.taskMap.containsKey("running"));

        task.setTimestamp(now - 3700000L);
        assertTrue(task.isExpired());
        task.setTimestamp(now);
        assertFalse(task.isExpired());
    }
}
