package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.meizu.cloud.pushsdk.executor.BackgroundExecutor;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.AdvertisementHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ClickHandler;
import com.meizu.cloud.pushsdk.handler.pending.MessageCallbackHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Intents from the push service, delivered to the manifest's NotificationService as the vendor's
 * service would. Every action and extra key is hidden (""), so a delivered intent has action ""
 * and its one extra under "": each job runs up to where that collision stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushConfig.packageName = app.getPackageName();
        ReflectionHelpers.setStaticField(PushComponentManager.class, "instance", null);
    }

    /** What the handler handed on to the app, each as "event[payload]". */
    private List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (PushManager2.ACTION_DELIVER.equals(intent.getAction())) {
                calls.add(intent.getStringExtra(PushManager2.KEY_ACTION_ID) + "[" + intent.getStringExtra(PushManager2.KEY_PAYLOAD) + "]");
            }
        }
        return calls;
    }

    private static void drain(Executor executor) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void deliver(int handlerType, String value) throws Exception {
        Intent intent = new Intent("");
        intent.putExtra("", value);
        intent.putExtra(PushComponentManager.EXTRA_HANDLER_TYPE, handlerType);
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        drain(BackgroundExecutor.getInstance());
    }

    private NotificationManager notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        return manager;
    }

    private static MessageV3 message(String json) {
        return MessageV3.parse("app.security", "app.security", "1", "dev", "task1", "seq", json, false, 0L);
    }

    @Test
    public void registrationIdIsStoredAndHandedToTheApp() throws Exception {
        deliver(16, "PID9");

        assertEquals("PID9", PackageUsageUtil.getPushId(app, app.getPackageName()));
        assertEquals(Arrays.asList("register[PID9]"), calls());
    }

    @Test
    public void pushSwitchClearsThePushIdAndTellsTheApp() throws Exception {
        PackageUsageUtil.putPushId(app, "PID9", app.getPackageName());

        deliver(32, "on");

        assertEquals("", PackageUsageUtil.getPushId(app, app.getPackageName()));
        assertEquals(Arrays.asList("switch[true]"), calls());
    }

    @Test
    public void statusResultsStopWhereTheStatusSharesTheMatchedKey() throws Exception {
        PackageUsageUtil.putPushId(app, "PID9", app.getPackageName());
        // register, unregister, switch, alias: the "" payload that matches leaves no status to parse
        for (int type : new int[] {512, 1024, 256, 4096}) {
            deliver(type, "");
        }
        assertEquals("PID9", PackageUsageUtil.getPushId(app, app.getPackageName()));
        assertTrue(calls().toString(), calls().isEmpty());

        // the push id result carries its id under the same key: it is ""
        deliver(16384, "");
        assertEquals(Arrays.asList("pushId[]"), calls());
    }

    @Test
    public void throughMessageWithTheHiddenActionGoesToTheAppAsAnIntent() throws Exception {
        deliver(8, "");

        assertEquals(1, calls().size());
        assertTrue(calls().get(0), calls().get(0).startsWith("intent"));
    }

    @Test
    public void deliveryReportRemovesTheMessagesNotification() throws Exception {
        NotificationManager manager = notifications();
        manager.notify(0, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat).build());

        deliver(32768, "");

        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void notificationMessageStopsAtTheTokenRule() throws Exception {
        NotificationManager manager = notifications();

        deliver(4, "");

        // the rule token is read under a hidden key: none, so the message is not shown
        assertEquals(0, manager.getActiveNotifications().length);
        assertTrue(calls().isEmpty());
    }

    @Test
    public void displayModeIsNowScheduledExpiredOrQueued() {
        NotificationMessageHandler handler = new NotificationMessageHandler(app,
                PushComponentManager.getInstance(app).getPushHandler());
        long now = System.currentTimeMillis();
        String window = "{\"time\":{\"timeDisplay\":true,\"startShowTime\":\"%d\",\"endShowTime\":\"%d\"}}";

        assertEquals(0, handler.getActionType((Object) message("{}")));
        assertEquals(2, handler.getActionType((Object) message(String.format(window, now - 1000, now + 60000))));
        assertEquals(3, handler.getActionType((Object) message(String.format(window, now + 60000, now + 120000))));
        assertEquals(1, handler.getActionType((Object) message(String.format(window, now - 120000, now - 60000))));

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertEquals(4, handler.getActionType((Object) message("{\"bright\":{\"brightRemind\":true}}")));
    }

    @Test
    public void styledNotificationIsPostedUnderItsKeyAndGoesOnClick() {
        NotificationMessageHandler handler = new NotificationMessageHandler(app,
                PushComponentManager.getInstance(app).getPushHandler());
        MessageV3 message = message("{\"title\":\"Hi\",\"content\":\"Body\",\"notifyId\":7,\"notifyKey\":\"k\","
                + "\"style\":{\"baseStyle\":2,\"innerStyle\":1}}");
        NotificationManager manager = notifications();

        handler.createNotification((Object) message).show(message);

        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals(7, manager.getActiveNotifications()[0].getId());
        assertEquals("k", manager.getActiveNotifications()[0].getTag());
        Notification posted = manager.getActiveNotifications()[0].getNotification();
        assertEquals("Hi", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", posted.extras.getString(Notification.EXTRA_BIG_TEXT));

        handler.createNotification((Object) message).onNotificationClick(message);
        assertEquals(0, manager.getActiveNotifications().length);
    }

    /** A message of the older form carries its texts and params in its notification's click intent. */
    @Test
    public void olderFormMessageKeepsItsTextsForTheClick() {
        NotificationMessageHandler handler = new NotificationMessageHandler(app,
                PushComponentManager.getInstance(app).getPushHandler());
        MPushMessage older = new MPushMessage();
        older.setTitle("Hi");
        older.setContent("Body");
        older.setParams(Collections.singletonMap("id", "42"));
        MessageV3 message = MessageV3.parse("app.security", "dev", "task1", older);
        NotificationManager manager = notifications();

        handler.createNotification((Object) message).show(message);

        Intent click = shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        MessageV3 clicked = MessageParser.parse(click.getStringExtra(PushComponentManager.EXTRA_MESSAGE));
        assertEquals("Hi", clicked.getTitle());
        assertEquals("Body", clicked.getContent());
        assertEquals("42", clicked.getParamsMap().get("id"));
    }

    @Test
    public void queuedMessageIsReplayedToTheServiceWhenTheScreenComesOn() throws Exception {
        NotificationMessageHandler handler = new NotificationMessageHandler(app,
                PushComponentManager.getInstance(app).getPushHandler());

        handler.onFinish((Object) message("{\"title\":\"Hi\"}"));
        app.sendBroadcast(new Intent("")); // the screen-on action is hidden too
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drain(SerialExecutor.getInstance());

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void clickOpensTheUrlOrTheActivityWithItsParams() {
        ClickHandler handler = new ClickHandler(app, PushComponentManager.getInstance(app).getPushHandler());

        handler.dispatchMessage(message("{\"title\":\"Hi\",\"content\":\"Body\",\"clickType\":2,"
                + "\"url\":\"http://127.0.0.1/x\"}"), null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/x", web.getDataString());
        assertTrue(calls().get(0), calls().get(0).startsWith("clicked"));

        handler.dispatchMessage(message("{\"clickType\":1,\"activity\":\"app.security.MainActivity\","
                + "\"params\":{\"id\":\"42\"}}"), null);
        Intent activity = shadowOf(app).getNextStartedActivity();
        assertEquals("app.security.MainActivity", activity.getComponent().getClassName());
        assertEquals("42", activity.getStringExtra("id"));
        assertEquals(1, calls().size()); // no title or content: the app is not told
    }

    @Test
    public void advertisementRecordsItsTimeAndTellsTheAppAndTheAdCallback() {
        List<Integer> adIds = new ArrayList<>();
        PushComponentManager.getInstance(app).setAdMessageCallback(adIds::add);
        MessageV3 ad = message("{\"title\":\"Ad\",\"content\":\"Try\",\"notifyId\":5,"
                + "\"ad\":{\"adPackage\":\"com.example.game\",\"adInstallPackage\":\"com.example.game\"}}");

        new AdvertisementHandler(app, PushComponentManager.getInstance(app).getPushHandler()).dispatchMessage(ad, null);

        assertTrue(PackageUsageUtil.getInstallTime(app, "com.example.game") > 0);
        assertTrue(calls().get(0), calls().get(0).startsWith("advertisement"));
        assertEquals(Arrays.asList(5), adIds);
        // the same ad within 14 days is not shown again
        NotificationMessageHandler handler = new NotificationMessageHandler(app,
                PushComponentManager.getInstance(app).getPushHandler());
        assertEquals(5, handler.getActionType((Object) ad));
    }

    @Test
    public void pendingMessageReplayShowsIt() {
        MessageCallbackHandler handler = new MessageCallbackHandler(app,
                PushComponentManager.getInstance(app).getPushHandler());
        MessageV3 message = message("{\"title\":\"Later\",\"notifyId\":9}");
        NotificationManager manager = notifications();

        handler.handleNotification((Object) message, handler.createNotification((Object) message));

        assertEquals(9, manager.getActiveNotifications()[0].getId());
    }
}
