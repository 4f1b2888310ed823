/*
 * Runs a callback once after a delay, using an exact AlarmManager broadcast alarm that may fire
 * while the device is idle. schedule registers a TimeoutReceiver for one action and then sets an
 * alarm whose pending intent broadcasts that action. When the broadcast arrives, the receiver
 * marks the timer ready, unregisters itself and runs the callback. The ready flag is the shared
 * state: while it is false an alarm is pending and schedule refuses to set another, until the
 * alarm fires or cancel is called.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {

    private Context context;
    private String timestamp;
    private Runnable callback;
    private long delayMillis;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private TimeoutReceiver receiver;
    /**
     * True when no alarm is pending; schedule sets it false, and onReceive or cancel sets it back
     * to true.
     */
    private boolean ready;
    private int alarmType;

    public AlarmTimer(Context context, Runnable callback, long delayMillis) {
        this(context, callback, delayMillis, true);
    }

    public AlarmTimer(Context context, Runnable callback, long delayMillis, boolean wakeUp) {
        // Keeps the application context, so registering and unregistering the receiver use the
        // same context whatever context the caller passed.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.delayMillis = delayMillis;
        // RTC_WAKEUP wakes the device at the wall-clock trigger time, while RTC waits until the
        // device is next awake.
        alarmType = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager) this.context.getSystemService(StringDecryptor._se_v1("").intern());
        ready = true;
    }


    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                // Cleared so that a later call does nothing instead of unregistering the same
                // receiver twice.
                receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Receives the alarm broadcast and runs the callback.
     */
    public class TimeoutReceiver extends BroadcastReceiver {

        private TimeoutReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(StringDecryptor._se_v1("").intern())) return;
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + timestamp);
            // Reset before the callback runs, so the callback can call schedule again to start the
            // next round.
            ready = true;
            unregisterReceiver();
            callback.run();
        }
    }

    public boolean schedule() {
        if (!ready) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return false;
        }
        ready = false;
        // The receiver is registered before the alarm is set, so a broadcast always finds a
        // listener.
        receiver = new TimeoutReceiver();
        context.registerReceiver(receiver, new IntentFilter(StringDecryptor._se_v1("").intern()));
        timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(StringDecryptor._se_v1("").intern());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // The trigger is a wall-clock time: with a delay of 5000 set at time T, the alarm fires at
        // T + 5000.
        alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + timestamp);
        return true;
    }

    public void cancel() {
        // The system alarm is cancelled only while one is pending, but ready and the receiver are
        // reset in every case, so cancel can be called more than once.
        if (alarmManager != null && pendingIntent != null && !ready) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + timestamp);
            alarmManager.cancel(pendingIntent);
        }
        ready = true;
        unregisterReceiver();
    }
}
