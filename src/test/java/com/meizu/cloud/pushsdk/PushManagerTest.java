package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.alarm.AlarmTimer;
import com.meizu.cloud.pushsdk.common.thread.executor.SchedulerProvider;
import com.meizu.cloud.pushsdk.deviceinfo.DeviceReporter;
import com.meizu.cloud.pushsdk.encryption.HttpConnector;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.notification.resource.NotificationIconResolver;
import com.meizu.cloud.pushsdk.notification.resource.ZipExtractor;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PlatformRegistry;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.MethodInvoker;
import com.meizu.cloud.pushsdk.reflect.ReflectionInvoker;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The push client's outward jobs as the assist layer calls them: register, clear notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PlatformRegistry.class, "instance", null);
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "cachedDeviceId", "");
    }

    /** The scheduler is one per process: a retry still waiting on it would post to a later test's main looper. */
    @After
    public void dropWaitingRetries() {
        ((ScheduledThreadPoolExecutor) SchedulerProvider.getExecutor()).getQueue().clear();
    }

    /** Waits for the tasks queued on the push scheduler so far. */
    private static void drain() throws Exception {
        ((ExecutorService) SchedulerProvider.getExecutor()).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private List<RegisterStatus> statuses() {
        List<RegisterStatus> list = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (PlatformMessageSender.ACTION_STATUS.equals(intent.getAction())) {
                list.add((RegisterStatus) intent.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS));
            }
        }
        return list;
    }

    private void seedPushId(String deviceId, String pushId, long expireSeconds) {
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "cachedDeviceId", deviceId);
        PackageUsageUtil.putPushId(app, pushId, app.getPackageName());
        PackageUsageUtil.putPushIdExpireTime(app, (int) expireSeconds, app.getPackageName());
    }

    @Test
    public void registerAnswersAtOnceWithAValidCachedPushId() throws Exception {
        seedPushId("DEV1", "DEV1push", System.currentTimeMillis() / 1000 + 3600);

        PushManager.register(app, "app1", "key1");
        drain();

        List<RegisterStatus> statuses = statuses();
        assertEquals(1, statuses.size());
        assertEquals("DEV1push", statuses.get(0).getPushId());
        assertTrue(statuses.get(0).getExpireTime() > 3500);
    }

    @Test
    public void registerWithAnExpiredPushIdClearsItAndStopsAtTheHiddenServerUrl() throws Exception {
        seedPushId("DEV1", "DEV1push", System.currentTimeMillis() / 1000 - 10);

        PushManager.register(app, "app1", "key1");
        drain();

        assertEquals("", PackageUsageUtil.getPushId(app, app.getPackageName()));
        List<RegisterStatus> statuses = statuses();
        assertEquals(1, statuses.size());
        // new URL("") fails: the POST answers as an error with no HTTP code
        assertEquals("-1", statuses.get(0).getCode());
        assertNull(statuses.get(0).getPushId());
    }

    @Test
    public void registerRetriesWhileTheDeviceIdIsMissing() throws Exception {
        // Without the hidden system class names there is no device id on this device
        assertNull(DeviceIdentifier.getDeviceId(app));

        PushManager.register(app, "app1", "key1");
        drain();
        assertEquals(1, statuses().size());

        drain(); // the first retry, due at once, posts process() to the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, statuses().size());
        assertNull(statuses().get(1).getPushId());
    }

    @Test
    public void registerWithoutAppIdAnswersTheCheckStatus() throws Exception {
        PushManager.register(app, "", "key1");
        drain();

        List<RegisterStatus> statuses = statuses();
        assertEquals(1, statuses.size());
        assertNull(statuses.get(0).getPushId());
        assertEquals("", statuses.get(0).getCode());
    }

    @Test
    public void clearNotificationByIdTagAndAll() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat).build();
        manager.notify(1, notification);
        manager.notify("news", 2, notification);
        manager.notify(3, notification);

        PushManager.clearNotification(app, 1);
        drain();
        assertEquals(2, manager.getActiveNotifications().length);

        PushManager.clearNotification(app, "news");
        drain();
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals(3, manager.getActiveNotifications()[0].getId());

        PushManager.clearNotification(app);
        drain();
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void deviceReportCollectsTheScreenSizeAndStopsAtTheKeyStore() throws Exception {
        android.graphics.Point size = com.meizu.cloud.pushsdk.data.util.DeviceUtils.getScreenSize(app);
        // Every name is hidden (""): only the screen size is kept, under "" in a map under ""
        JSONObject report = new JSONObject(DeviceReporter.buildReport(app).toString());
        assertEquals(size.x + "" + size.y, report.getJSONObject("").getString(""));

        // KeyManager parses its stored key version (hidden default "") before any request
        assertThrows(NumberFormatException.class, () -> HttpConnector.getInstance(app));
    }

    @Test
    public void reflectInvokersCallStaticMethodsAndFailSoftly() {
        InvokeResult<Integer> parsed = ReflectionInvoker.of("java.lang.Integer")
                .method("parseInt", String.class).invokeStatic("42");
        assertTrue(parsed.success);
        assertEquals(Integer.valueOf(42), parsed.value);

        InvokeResult<String> missing = ReflectionInvoker.of("").method("get", String.class).invokeStatic("x");
        assertFalse(missing.success);

        // Declared without types, the method is found from the arguments, on every call
        MethodInvoker abs = ReflectionInvoker.of("java.lang.Math").method("abs");
        assertEquals(Integer.valueOf(5), abs.<Integer>invokeStatic(-5).value);
        assertEquals(Integer.valueOf(7), abs.<Integer>invokeStatic(-7).value);
        // and a call with other argument types finds its own overload
        assertEquals(Double.valueOf(2.5), ReflectionInvoker.of("java.lang.Math").method("abs").<Double>invokeStatic(-2.5).value);
    }

    @Test
    public void resourceZipIconAndAlarmStopAtTheirHiddenNames() throws Exception {
        File zip = new File(app.getCacheDir(), "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pack/icon.png"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        File target = new File(app.getCacheDir(), "pack");

        // Every entry name "contains" the hidden unsafe part "": nothing is extracted, the zip goes
        assertFalse(new ZipExtractor(zip.getPath(), target.getPath()).extract());
        assertFalse(zip.exists());
        assertFalse(new File(target, "icon.png").exists());

        assertEquals(0, NotificationIconResolver.getFlymeIconId(app));

        // getSystemService("") gives no AlarmManager
        AlarmTimer timer = new AlarmTimer(app, () -> { }, 1000L);
        assertThrows(RuntimeException.class, timer::schedule);
        timer.cancel();

        // Given the AlarmManager, a scheduled timer that is cancelled can be scheduled again
        AlarmTimer alarm = new AlarmTimer(app, () -> { }, 1000L);
        ReflectionHelpers.setField(alarm, "alarmManager", app.getSystemService(android.app.AlarmManager.class));
        assertTrue(alarm.schedule());
        alarm.cancel();
        assertTrue(alarm.schedule());
    }
}
