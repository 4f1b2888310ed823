package com.igexin.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.base.GtcProvider;
import com.igexin.assist.control.MeizuPushManager;
import com.igexin.assist.control.OppoPushManager;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.assist.sdk.AssistPushManager;
import com.meizu.cloud.pushsdk.common.thread.executor.SchedulerProvider;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PlatformRegistry;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** The assist layer on a device of each maker: the maker's client chosen, registered, commands passed on. */
@RunWith(RobolectricTestRunner.class)
public class AssistVendorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void startPushService() {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(com.igexin.sdk.PushService.class).create().startCommand(0, 1);
    }

    private void passCommandsOn() {
        AssistPushManager.getInstance().turnOffPush(app);
        AssistPushManager.getInstance().setSilentTime(app, 22, 8);
    }

    private List<RegisterStatus> meizuStatuses() throws Exception {
        ((ExecutorService) SchedulerProvider.getExecutor()).submit(() -> { }).get(10, TimeUnit.SECONDS);
        List<RegisterStatus> list = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (PlatformMessageSender.ACTION_STATUS.equals(intent.getAction())) {
                list.add((RegisterStatus) intent.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS));
            }
        }
        return list;
    }

    @Test
    public void meizuDeviceRegistersWithTheManifestAppIdAndKey() throws Exception {
        ReflectionHelpers.setStaticField(PlatformRegistry.class, "instance", null);
        // a valid cached push id: Meizu's client answers at once when the manifest gives the app id and key
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "cachedDeviceId", "DEV1");
        PackageUsageUtil.putPushId(app, "DEV1push", app.getPackageName());
        PackageUsageUtil.putPushIdExpireTime(app, (int) (System.currentTimeMillis() / 1000 + 3600), app.getPackageName());
        ShadowBuild.setBrand("Meizu");

        startPushService();

        assertTrue(AssistManager.getInstance().pushManager instanceof MeizuPushManager);
        List<RegisterStatus> statuses = meizuStatuses();
        assertEquals(1, statuses.size());
        assertEquals("DEV1push", statuses.get(0).getPushId());

        // Meizu's client has no turn-off or silent time: nothing more reaches it
        passCommandsOn();
        assertEquals(1, meizuStatuses().size());
    }

    @Test
    public void oppoDeviceChoosesTheHeytapClient() {
        ShadowBuild.setBrand("OPPO");

        startPushService();

        assertTrue(AssistManager.getInstance().pushManager instanceof OppoPushManager);
        passCommandsOn();
    }
}
