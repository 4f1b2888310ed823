package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.security.MainActivity;

import com.igexin.assist.control.VivoPushManager;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.assist.sdk.AssistPushManager;
import com.getui.gtc.constants.IdManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.SessionManager;
import com.vivo.push.PushManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    private static void startAppAndPushService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void appStartInitialisesThePushClientAndItsVendorClient() {
        ShadowBuild.setBrand("vivo");
        startAppAndPushService();
        assertTrue(AssistManager.getInstance().pushManager instanceof VivoPushManager);
        assertEquals(RuntimeEnvironment.getApplication(), PushManager2.getInstance().getContext());
    }

    // The start intent reaches the dispatcher (the start source, read under a hidden key, is ""), which arms the
    // check and watch timers and tries the connect: the connection's handler asks the controller, whose network
    // check gets no connectivity service (hidden name), so the connection stays inactive
    @Test
    public void theStartIntentReachesTheDispatcherWhichTriesTheConnect() {
        PushConfig.startFrom = null;
        PushConfig.checkTimerStarted = false;
        PushConfig.watchTimerStarted = false;
        PushConfig.connectionStarted = false;
        startAppAndPushService();
        assertEquals("", PushConfig.startFrom);
        assertTrue(PushConfig.checkTimerStarted && PushConfig.watchTimerStarted && PushConfig.connectionStarted);

        PushCore core = PushCore.Holder.getInstance();
        assertTrue(PushConfig.sdkStarted && PushConfig.sdkReady);
        // the login's packet carries the app id GTC read
        assertEquals(IdManager.appId, SessionManager.buildItemsPacket().message);
        shadowOf(core.mainHandler.getLooper()).idle();
        assertFalse(core.connection.isConnected());
    }

    @Test
    public void aDeviceWithoutVendorClientKeepsCommandsInTheClient() {
        ShadowBuild.setBrand("generic");
        ShadowBuild.setManufacturer("generic");
        startAppAndPushService();
        assertNull(AssistManager.getInstance().pushManager);
        AssistPushManager.getInstance().turnOffPush(RuntimeEnvironment.getApplication());
        AssistPushManager.getInstance().setSilentTime(RuntimeEnvironment.getApplication(), 22, 8);
    }
}
