package com.igexin.push.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.igexin.log.userlog.UserLogBuffer;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.log.userlog.UserLogSink;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushChecksTest {

    /** An activity the manifest doesn't declare. */
    public static class UndeclaredActivity extends Activity {
    }

    @Test
    public void theManifestDeclaresTheClientsComponentsAsTheChecksWantThem() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(PushChecks.isActivityRegistered(app, PushActivity.class));
        assertTrue(PushChecks.isActivityRegistered(app, GActivity.class));
        assertFalse(PushChecks.isActivityRegistered(app, UndeclaredActivity.class));
        assertTrue(PushChecks.hasServiceFor(new Intent(app, PushService.class), app));
        assertNotNull(ManifestUtils.getServiceInfo(app, GTIntentService.class).first);
        assertTrue(PushChecks.hasActivityFor(new Intent(app, GActivity.class), app));
    }

    @Test
    public void theManifestCheckRunsOnlyInDebuggableAppsAndStopsThereAtAHiddenName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushChecks.checkManifestConfig(app);
        assertThrows(GetuiPushException.class, () -> PushChecks.checkManifestConfig(null));

        java.lang.reflect.Field cached = PushChecks.class.getDeclaredField("debuggable");
        cached.setAccessible(true);
        cached.set(null, null);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        UserLogClient userLog = UserLogClient.getInstance();
        UserLogSink kept = userLog.buffer;
        userLog.buffer = new UserLogBuffer();
        try {
            // the native library's name is hidden: its file is the library folder's own path,
            // which isn't there; the check tells the user log that path and throws
            assertThrows(GetuiPushException.class, () -> PushChecks.checkManifestConfig(app));
            List<String> lines = new ArrayList<>();
            userLog.buffer.setLogger(lines::add);
            userLog.buffer.flush();
            String libPath = new File(app.getApplicationInfo().nativeLibraryDir, "").getAbsolutePath();
            assertTrue(String.join("", lines).contains(libPath));
        } finally {
            userLog.buffer = kept;
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            cached.set(null, null);
        }
    }

    @Test
    public void theVendorCheckStopsAtTheHiddenMethodNameOnAVendorDevice() {
        ShadowBuild.setBrand("xiaomi");
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(ManufacturePushChecker.isVendorPushSupported(app));
    }

    @Test
    public void quietHoursRunFromTheStartHourAndWrapPastMidnight() {
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.set(java.util.Calendar.HOUR_OF_DAY, 23);
        long lateEvening = at.getTimeInMillis();
        at.set(java.util.Calendar.HOUR_OF_DAY, 3);
        long night = at.getTimeInMillis();
        at.set(java.util.Calendar.HOUR_OF_DAY, 12);
        long noon = at.getTimeInMillis();
        try {
            com.igexin.push.config.SdkConfig.quietStartHour = 22;
            com.igexin.push.config.SdkConfig.quietHours = 8;
            assertTrue(PushChecks.isInQuietHours(lateEvening));
            assertTrue(PushChecks.isInQuietHours(night));
            assertFalse(PushChecks.isInQuietHours(noon));
            com.igexin.push.config.SdkConfig.quietHours = 0;
            assertFalse(PushChecks.isInQuietHours(lateEvening));
        } finally {
            com.igexin.push.config.SdkConfig.quietStartHour = 0;
            com.igexin.push.config.SdkConfig.quietHours = 0;
        }
    }

    @Test
    public void theNetworkAndTagChecksStopAtTheirHiddenNames() throws Exception {
        com.igexin.push.core.PushConfig.appContext = RuntimeEnvironment.getApplication();
        // getSystemService("") is null: no network is seen
        assertFalse(PushChecks.isNetworkAvailable());
        // the conditions' array key is hidden: the walk stops before any tag and finds no cycle
        assertFalse(PushChecks.hasCycle(new org.json.JSONObject().put("conditions", new org.json.JSONArray())));
    }
}
