package com.vivo.push.component;

import static com.igexin.push.core.PushManager2.ACTION_DELIVER;
import static com.igexin.push.core.PushManager2.KEY_ACTION_ID;
import static com.igexin.push.core.PushManager2.KEY_ALIAS;
import static com.igexin.push.core.PushManager2.KEY_PAYLOAD;
import static com.vivo.push.VivoTestSupport.CLIENT;
import static com.vivo.push.VivoTestSupport.app;
import static com.vivo.push.VivoTestSupport.commandIntent;
import static com.vivo.push.VivoTestSupport.deliver;
import static com.vivo.push.VivoTestSupport.drain;
import static com.vivo.push.VivoTestSupport.installClient;
import static com.vivo.push.VivoTestSupport.nextStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.getui.gtc.base.GtcProvider;
import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command2.NotificationCommand;
import com.vivo.push.command2.NotificationItemCommand;
import com.vivo.push.command2.UnvarnishedCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private NotificationManager notifications;

    @Before
    public void setUp() {
        installClient(false);
        // the push core's start: what the callback hands on goes out through it
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(com.igexin.sdk.PushService.class).create();
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the app sent the push service: the command types, a report with its code (the last field, under ""). */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (Intent intent = nextStartedService(); intent != null; intent = nextStartedService()) {
            assertEquals(CLIENT, intent.getPackage());
            int type = intent.getIntExtra(Message2.KEY_TYPE, -1);
            sent.add(type == 2012 ? type + "/" + intent.getLongExtra("", 0) : String.valueOf(type));
        }
        return sent;
    }

    /** The events the app's callback handed on through the push core, as "event:content". */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (ACTION_DELIVER.equals(intent.getAction())) {
                String detail = intent.hasExtra(KEY_ALIAS)
                        ? String.valueOf(intent.getStringArrayListExtra(KEY_ALIAS))
                        : intent.getStringExtra(KEY_PAYLOAD);
                events.add(intent.getStringExtra(KEY_ACTION_ID) + ":" + detail);
            }
        }
        return events;
    }

    private static Intent passThrough(String target) {
        UnvarnishedCommand command = new UnvarnishedCommand();
        command.message = new UnvarnishedMessage();
        command.message.setMessage("hello");
        Intent intent = new Intent();
        command.writeToIntent(intent);
        return intent.putExtra("target", target);
    }

    @Test
    public void aPassThroughMessageIsAckedAndReachesTheCallback() throws Exception {
        deliver(passThrough(null));
        assertEquals(Arrays.asList("2013"), sent());
        assertEquals(Arrays.asList("transmission:hello"), events());
    }

    @Test
    public void withPushOffOrAnotherTargetTheMessageIsReportedInstead() throws Exception {
        deliver(passThrough("other.app"));
        assertEquals(Arrays.asList("2013", "2012/1021"), sent());

        ClientConfigManagerImpl.getInstance(app()).setEnablePush(false);
        deliver(passThrough(app().getPackageName()));
        assertEquals(Arrays.asList("2013", "2012/1020"), sent());
        assertTrue(events().isEmpty());
    }

    private static Intent insideNotification(String iconUrl) {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("Hi");
        item.setIconUrl(iconUrl);
        NotificationItemCommand command = new NotificationItemCommand();
        command.notificationItem = item;
        Intent intent = new Intent();
        command.writeToIntent(intent);
        return intent;
    }

    private List<Notification> waitForNotification() throws Exception {
        for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        drain();
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void anInsideNotificationIsShownAndItsLoadReported() throws Exception {
        deliver(insideNotification(null));
        List<Notification> shown = waitForNotification();
        assertEquals(1, shown.size());
        assertEquals("Hi", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("arrived:null"), events());
        // ack, then the load report (6: the push app's version is 1400)
        assertEquals(Arrays.asList("2013", "2012/6"), sent());
    }

    @Test
    public void aPictureThatDoesNotLoadIsReportedAndTheNotificationStillShows() throws Exception {
        deliver(insideNotification("http://127.0.0.1:1/icon.png"));
        assertEquals(1, waitForNotification().size());
        assertEquals(Arrays.asList("2013", "2012/2122"), sent());
    }

    @Test
    public void anInsideNotificationWithoutItemIsReported1027() throws Exception {
        deliver(commandIntent(4, new Bundle()));
        assertEquals(Arrays.asList("2013", "2012/1027"), sent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void withoutSupportTheNotificationIsRefusedButABlockedPushAppOnlyGetsAPing() throws Exception {
        installClient(true);
        deliver(insideNotification(null));
        assertEquals(Arrays.asList("2001"), sent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private static SkipCommand click(int skipType, String skipContent) {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(skipType);
        item.setSkipContent(skipContent);
        SkipCommand command = new SkipCommand(new NotificationCommand(app().getPackageName(), 5, item));
        command.setContext(app());
        command.setCallback(new PushMessageReceiver());
        return command;
    }

    @Test
    public void aClickCancelsReportsOpensAndTellsTheCallback() throws Exception {
        notifications.notify(3, new Notification.Builder(app(), "push").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        click(3, "none").run();
        drain();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(Arrays.asList("2012/1030"), sent());
        assertEquals(Arrays.asList("clicked:none"), events());

        click(2, "https://example.invalid/page").run();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://example.invalid/page", view.getDataString());

        click(4, "intent:#Intent;package=other.app;end").run();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // type 1 brings the app up from its own thread; the task list service name is hidden, so the
        // launcher intent is used
        click(1, null).run();
        Intent launch = null;
        for (int i = 0; i < 100 && launch == null; i++) {
            Thread.sleep(20);
            launch = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
    }

    @Test
    public void aClickFromTheServiceStopsAtThePackageCheck() throws Exception {
        // content and item JSON share the hidden key "": the content is never this app's package
        Bundle fields = new Bundle();
        fields.putString("", "{\"skipType\":3}");
        deliver(commandIntent(5, fields));
        assertTrue(sent().isEmpty());
        assertTrue(events().isEmpty());
    }

    private static Intent repeal(long id, String appId) {
        Bundle fields = new Bundle();
        fields.putLong("", id);
        fields.putString("app_id", appId);
        fields.putString("sign", "s");
        return commandIntent(20, fields);
    }

    @Test
    public void aRepealCancelsTheNotificationOnlyForTheManifestsAppId() throws Exception {
        notifications.notify(77, new Notification.Builder(app(), "push").setSmallIcon(android.R.drawable.stat_notify_chat).build());

        deliver(repeal(77, "other-app-id"));
        assertEquals(Arrays.asList("2012/1021"), sent());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        deliver(repeal(77, "vivo-app-id"));
        assertEquals(Arrays.asList("2012/1031"), sent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void tagAndTopicResultsAreStoredReportedAndPassedToTheCallback() throws Exception {
        Bundle fields = new Bundle();
        fields.putStringArrayList("", new ArrayList<>(Arrays.asList("a", "b")));
        // both prefixes are the hidden "": every entry falls in the single group
        deliver(commandIntent(10, fields));
        assertEquals(Integer.valueOf(0), PushManager2.getInstance().getResult(null));
        deliver(commandIntent(11, fields));
        assertEquals(Arrays.asList("single:[a, b]", "single:[a, b]"), events());
    }
}
