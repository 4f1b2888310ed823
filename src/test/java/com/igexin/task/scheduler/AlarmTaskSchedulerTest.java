package com.igexin.task.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.security.MainActivity;

import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.connection.event.ConnectCommand;
import com.igexin.push.timer.PeriodicTask;
import com.igexin.sdk.PushService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/** The push client's scheduler: started by the core's init, runs timers when due, re-arms and cancels. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTaskSchedulerTest {

    // a timer that runs again after 30 ms until it has run `runs` times
    private static final class CountingTimer extends PeriodicTask {
        final AtomicInteger count = new AtomicInteger();
        final int runs;

        CountingTimer(long delayMillis, int runs) {
            super(delayMillis, (byte) 0);
            this.runs = runs;
        }

        @Override
        public int getTaskId() {
            return 1;
        }

        @Override
        public void execute() {
            if (count.incrementAndGet() < runs) {
                schedule(30, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    private TaskScheduler scheduler;

    // the wake alarm alone: the dispatcher thread may set its own tick alarm meanwhile
    private ShadowAlarmManager.ScheduledAlarm wakeAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (scheduler.wakePendingIntent.equals(alarm.operation)) {
                return alarm;
            }
        }
        return null;
    }

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        scheduler = TaskScheduler.getInstance();
    }

    // The core's init starts the scheduler: it registers for its broadcasts and starts its dispatcher; a timer
    // submitted to it runs when due and again each time it re-arms, then ends. The alarm service is
    // looked up by a hidden name ("" at run time), so no alarm is set: the dispatcher's own wait runs it.
    @Test
    public void startRegistersTheSchedulerAndRunsTimers() throws Exception {
        assertTrue(scheduler.initialized);
        assertTrue(scheduler.dispatcher.isAlive());
        assertNull(scheduler.alarmManager);
        // (the client's scheduler is one per process, started by the first start: its registration is
        // seen on a second one started the same way)
        AlarmTaskScheduler second = new AlarmTaskScheduler();
        second.initialize(RuntimeEnvironment.getApplication());
        int filters = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            filters += w.getBroadcastReceiver() == second ? 1 : 0;
        }
        assertEquals(5, filters);
        second.dispatcher.running = false;
        second.interruptDispatcher();

        CountingTimer timer = new CountingTimer(20, 3);
        assertTrue(scheduler.submit(timer, false, true));
        waitFor(() -> timer.finished);
        assertTrue(timer.finished);
        assertEquals(3, timer.count.get());
    }

    // Cancel: a waiting timer cancelled before it is due never runs; a discarded job isn't requeued,
    // and a connect command holds back the job queue until an ack comes.
    @Test
    public void cancelledTimerNeverRuns() throws Exception {
        CountingTimer timer = new CountingTimer(150, 1);
        scheduler.submit(timer, false, true);
        timer.cancel();
        Thread.sleep(400);
        assertEquals(0, timer.count.get());

        ConnectCommand dropped = new ConnectCommand();
        dropped.discarded = true;
        assertFalse(scheduler.requeueTask(dropped));
        assertTrue(scheduler.requeueTask(new ConnectCommand()));
        assertTrue(scheduler.jobQueue.isBlocked());
        scheduler.jobQueue.unblock();
    }

    // Re-arm: a waiting timer moved earlier runs at its new time; the wake alarm is set for the given
    // time (a past one two seconds ahead) and cancelled. The test hands the scheduler the real alarm
    // service the hidden name misses.
    @Test
    public void rearmedTimerAndWakeAlarm() throws Exception {
        CountingTimer timer = new CountingTimer(TimeUnit.MINUTES.toMillis(10), 1);
        scheduler.submit(timer, false, true);
        timer.schedule(30, TimeUnit.MILLISECONDS);
        waitFor(() -> timer.finished);
        assertEquals(1, timer.count.get());

        Context app = RuntimeEnvironment.getApplication();
        scheduler.alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(scheduler.alarmManager);
        long before = System.currentTimeMillis();
        scheduler.rescheduleAlarm(-1L);
        ShadowAlarmManager.ScheduledAlarm wake = wakeAlarm(alarms);
        assertTrue(wake.getTriggerAtMs() >= before + AlarmTaskScheduler.TWO_SECONDS_MS);
        scheduler.cancelHeartbeat();
        assertNull(wakeAlarm(alarms));

        // every broadcast reads as a tick (its action checks are hidden strings): the dispatcher is woken
        scheduler.onReceive(app, new Intent(scheduler.wakeAction));
        assertTrue(scheduler.dispatcher.isAlive());
        scheduler.alarmManager = null;
    }
}
