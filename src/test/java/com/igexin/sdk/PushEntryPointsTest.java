package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.getui.gtc.base.GtcProvider;
import com.igexin.log.userlog.UserLogBuffer;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.log.userlog.UserLogSink;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.support.codec.Encoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushEntryPointsTest {

    @Test
    public void theAppsLoggerGetsTheBufferedUserLogAndTheVersionBehindAHiddenPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        UserLogClient userLog = UserLogClient.getInstance();
        UserLogSink kept = userLog.buffer;
        userLog.buffer = new UserLogBuffer();
        try {
            userLog.write("before");
            PushManager.getInstance().setDebugLogger(app, null);
            List<String> lines = new ArrayList<>();
            PushManager.getInstance().setDebugLogger(app, lines::add);
            // the buffer's line delimiter is hidden: the buffered line is split on "" into its
            // characters; the version line's hidden prefix leaves the version alone
            assertEquals(List.of("b", "e", "f", "o", "r", "e", PushManager.getInstance().getVersion(app)), lines);
        } finally {
            userLog.buffer = kept;
        }
    }

    @Test
    public void aMessagesActionIsFedBackOnceAndOnlyWithItsTaskAndMessage() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager manager = PushManager.getInstance();
        assertTrue(manager.sendFeedbackMessage(app, "task-1", "msg-1", 90001));
        assertFalse(manager.sendFeedbackMessage(app, "task-1", "msg-1", 90001));
        assertTrue(manager.sendFeedbackMessage(app, "task-1", "msg-1", 90002));
        assertFalse(manager.sendFeedbackMessage(app, "", "msg-1", 90001));
    }

    // A new feedback is handed on as the dispatcher's reports are: kept in the message cache with the client id, its task,
    // message and action; while the client is offline the connection doesn't send it (send time 0), the next login does
    @Test
    public void aNewFeedbackIsCachedAndSentAtTheNextLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
        PushConfig.isOnline = false;
        MessageRecordStore.getInstance().records.clear();
        ConfigStore.getInstance().setClientId(7);
        assertTrue(PushManager.getInstance().sendFeedbackMessage(app, "task-2", "msg-2", 90003));

        CacheEntry record = MessageRecordStore.getInstance().records.get(0);
        JSONObject payload = new JSONObject(record.content);
        assertEquals("task-2 msg-2 90003", payload.getString("taskid") + " " + payload.getString("messageid")
                + " " + payload.getString("actionid"));
        assertEquals(Encoder.encode("7"), payload.getString("cid"));
        assertEquals(0L, record.time);
        PushDispatcher.getInstance().onInitSuccess();
        assertEquals(1, record.count);
    }

    @Test
    public void theClientsActivityAndReceiverStartItsServiceAsAndroidStartsThem() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PushActivity> activity = Robolectric.buildActivity(PushActivity.class).setup();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.get().isFinishing());

        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent(app, PushReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // in the background the start is refused: the receiver doesn't crash
        new PushReceiver().onReceive(new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("app is in background");
            }
        }, new Intent());
    }
}
