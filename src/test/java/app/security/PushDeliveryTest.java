package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.getui.getuiflut.GetuiflutPlugin;
import com.heytap.mcssdk.PushMessageService;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.message.handler.AliasBindHandler;
import com.igexin.sdk.PushService;
import com.meizu.cloud.pushsdk.common.thread.executor.SchedulerProvider;
import com.vivo.push.VivoTestSupport;
import com.vivo.push.command2.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** What the push clients receive reaches the Dart side through the push vendor's plugin after MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest {
    private final List<MethodCall> dart = new ArrayList<>();
    private ActivityController<MainActivity> activity;

    /** Meizu's register retries wait on a process-wide scheduler: one left waiting would post to a later test. */
    @After
    public void dropWaitingRetries() {
        ((ScheduledThreadPoolExecutor) SchedulerProvider.getExecutor()).getQueue().clear();
    }

    /** MainActivity's start with Dart listening on the plugin's channel, then the push service the start asked for. */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        activity.get().getFlutterEngine().getDartExecutor().setDartHandler(GetuiflutPlugin.CHANNEL, dart::add);
        Robolectric.buildService(PushService.class).create();
    }

    /** The values of each delivered bundle Dart received, as "action id/task id/payload" (or "action/alias"). */
    private List<String> received() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> values = new ArrayList<>();
        for (MethodCall call : dart) {
            assertEquals("onReceive", call.method);
            Map<String, Object> map = call.arguments();
            values.add(map.containsKey(PushManager2.KEY_ACTION_ID)
                    ? map.get(PushManager2.KEY_ACTION_ID) + "/" + map.get(PushManager2.KEY_TASK_ID) + "/" + map.get(PushManager2.KEY_PAYLOAD)
                    : map.get(PushManager2.KEY_ACTION) + "/" + map.get(PushManager2.KEY_ALIAS));
        }
        return values;
    }

    @Test
    public void aMessageTheClientDeliversReachesDartUntilThePluginIsDetached() throws Exception {
        start();
        // an alias bind result: type, alias and serial number are the one value under the hidden key ""
        JSONObject command = new JSONObject().put("", "");
        new AliasBindHandler().handle(null, command);
        assertEquals(List.of(PushManager2.BIND_ALIAS + "/"), received());

        activity.pause().stop().destroy();
        new AliasBindHandler().handle(null, command);
        assertEquals(1, received().size());
    }

    @Test
    public void aVivoPassThroughCommandReachesDart() throws Exception {
        start();
        VivoTestSupport.installClient(false);
        UnvarnishedCommand command = new UnvarnishedCommand();
        command.message = new UnvarnishedMessage();
        command.message.setMessage("hello");
        Intent intent = new Intent();
        command.writeToIntent(intent);
        VivoTestSupport.deliver(intent);
        assertEquals(List.of("transmission/-1/hello"), received());
    }

    private static void toOppoService(Intent intent) throws InterruptedException {
        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.executeOnBackground(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void anOppoPassThroughMessageAndRegisterResultReachDart() throws Exception {
        ShadowBuild.setBrand("OPPO");
        start();
        toOppoService(new Intent().putExtra("type", 4103).putExtra("taskID", "t1"));
        toOppoService(new Intent().putExtra("type", 4105).putExtra("command", 12289).putExtra("content", "rid-1"));
        assertEquals(List.of("message/t1/null", "register/null/rid-1"), received());
    }

    @Test
    public void aMeizuRegisterResultReachesDart() throws Exception {
        ShadowBuild.setBrand("Meizu");
        start();
        // the register action and the push id's key are hidden (""): type 16 names the handler
        Intent intent = new Intent("").setClass(activity.get(), com.meizu.cloud.pushsdk.PushReceiver.class)
                .putExtra(com.meizu.cloud.pushsdk.PushComponentManager.EXTRA_HANDLER_TYPE, 16).putExtra("", "pid-1");
        activity.get().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        com.meizu.cloud.pushsdk.executor.BackgroundExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("register/null/pid-1"), received());
    }
}
