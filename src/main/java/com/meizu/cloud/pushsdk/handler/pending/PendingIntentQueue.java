/*
 * Holds service intents, at most one per package, until a broadcast with a fixed action releases
 * them. The constructor registers that receiver on the application context, and on a match the
 * receiver calls triggerSend, which drains the list. Draining strips sound, lights and vibration
 * from every intent but the last, so a burst of queued messages alerts only once. Each intent is
 * then handed to SerialExecutor, whose task sleeps one second and calls startService.
 */
package com.meizu.cloud.pushsdk.handler.pending;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingIntentQueue {

    /**
     * Holds the application context, so the registered receiver and the delayed tasks do not keep
     * a shorter-lived context alive.
     */
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Created lazily by the first enqueue; stays null until then.
     */
    private List<Intent> intents;

    public PendingIntentQueue(Context context) {
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Static accessor that the anonymous Runnable uses to reach the context.
     */
    public static Context getContext(PendingIntentQueue queue) {
        return queue.context;
    }

    private void sendQueued() {
        // Nothing to send when no intent was ever queued or the list is already empty.
        if (intents == null || intents.size() == 0)
            return;
        int size = intents.size();
        int index = 0;
        // Only the last queued intent keeps its sound, lights and vibration
        for (Iterator<Intent> ii = intents.iterator(); ii.hasNext();) {
            Intent intent = ii.next();
            // Example: with three queued intents, indices 0 and 1 are stripped and index 2 keeps
            // its alerts.
            if(index != size - 1){
                stripAlerts(intent);
            }
            startServiceDelayed(intent);
            // Removing through the iterator empties the list as it sends, and it avoids a
            // ConcurrentModificationException.
            ii.remove();
            index++;
        }
    }

    private void startServiceDelayed(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String TAG = H9e64959a._se_v1("").intern();
                try {
                    // Each task waits one second before starting its service.
                    Thread.sleep(1000);
                    DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + intent);
                    getContext(PendingIntentQueue.this).startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(TAG, H9e64959a._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(H9e64959a._se_v1("").intern());
        // The receiver object is created once and reused.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Broadcasts with any other action are ignored; the comparison is
                    // case-insensitive.
                    if (!H9e64959a._se_v1("").intern().equalsIgnoreCase(action))
                        return;
                    triggerSend(PendingIntentQueue.this);
                }
            };
        }
        context.registerReceiver(receiver, intent);
    }

    private void stripAlerts(Intent intent) {
        MessageV3 pushMessage = intent.getParcelableExtra(H9e64959a._se_v1("").intern());
        // An intent without a MessageV3 is sent unchanged.
        if (pushMessage == null) return;
        AdvanceSetting advanceSetting = pushMessage.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = pushMessage.getAdvanceSettingEx();
        // Both settings must be present; if either is null, nothing is stripped.
        if (advanceSetting != null && advanceSettingEx != null) {
            advanceSettingEx.setSoundTitle(null);
            advanceSetting.getNotifyType().setSound(false);
            advanceSetting.getNotifyType().setLights(false);
            advanceSetting.getNotifyType().setVibrate(false);
        }
    }

    public static void triggerSend(PendingIntentQueue queue) {
        queue.sendQueued();
    }

    public void enqueue(Intent intent,String packageName) {
        // A null intent or an empty package name is ignored and never queued.
        if (intent == null || TextUtils.isEmpty(packageName))
            return;
        if (intents != null) {
            for (Iterator<Intent> ii = intents.iterator(); ii.hasNext();) {
                Intent cur = ii.next();
                MessageV3 pushMessage = cur.getParcelableExtra(H9e64959a._se_v1("").intern());
                if (pushMessage != null && pushMessage.getUploadDataPackageName() != null){
                    // Package names match case-insensitively, so an older intent for the same
                    // package is replaced.
                    if (packageName.equalsIgnoreCase(pushMessage.getUploadDataPackageName())) {
                        intents.remove(cur);
                        // The break stops the loop right after the list is changed outside the
                        // iterator.
                        break;
                    }
                }
            }
        } else
            intents = new ArrayList<Intent>();
        // The new intent goes to the end. Example: with [A(pkg1), B(pkg2)], enqueuing C for pkg1
        // gives [B, C], and C keeps its alerts.
        intents.add(intent);
        String length = H9e64959a._se_v1("").intern() + intents;
        DebugLogger.d(H9e64959a._se_v1("").intern(), length);
    }
}
