package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.log.userlog.UserLogBuffer;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.log.userlog.UserLogSink;

import java.util.ArrayList;
import java.util.List;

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
    }
}
