package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.security.MainActivity;

import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push client's core: its init reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushCoreTest {

    @Test
    public void appStartRunsTheCoreInitThroughPushService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushService.class, started).create();

        assertEquals(app, PushConfig.context);
        assertEquals(app.getPackageName(), PushConfig.packageName);
        assertNotNull(PushCore.Holder.getInstance().dbHelper);
    }
}
