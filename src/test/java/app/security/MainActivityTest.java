package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.getui.getuiflut.GetuiflutPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.ChannelPlugin;
import unnamed.ChannelPlugin2;
import unnamed.FortySixthPlugin;
import unnamed.SystemPlugin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Records what a method call answers. */
    public static final class Answer implements MethodChannel.Result {
        public final List<Object> calls = new ArrayList<>();

        @Override
        public void success(Object result) {
            calls.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            calls.add("error:" + code);
        }

        @Override
        public void notImplemented() {
            calls.add("notImplemented");
        }
    }

    @Test
    public void startRegistersEveryPluginAndAttachesTheActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = controller.get().getFlutterEngine();

        // the registrant logs a failure under its hidden tag ""; other tags may come from threads earlier tests left
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue("registration failed: " + item.msg, !"".equals(item.tag) || item.type < Log.ERROR);
        }
        SystemPlugin system = (SystemPlugin) engine.getPlugins().get(SystemPlugin.class);
        ChannelPlugin channel = (ChannelPlugin) engine.getPlugins().get(ChannelPlugin.class);
        ChannelPlugin2 channel2 = (ChannelPlugin2) engine.getPlugins().get(ChannelPlugin2.class);
        assertNotNull(system.context);
        assertNotNull(channel.handler);
        assertNotNull(channel2.handler);
        assertNotNull(engine.getPlugins().get(GetuiflutPlugin.class));
        assertNotNull(engine.getPlugins().get(FortySixthPlugin.class));

        // ChannelPlugin2 set the shared "" channel last: a permission request goes to the activity,
        // and the activity's result comes back through the engine as the call's answer.
        Answer answer = new Answer();
        engine.getDartExecutor().invokeMethod("", "requestPermissions",
                Collections.singletonList("android.permission.CAMERA"), answer);
        assertTrue(answer.calls.isEmpty());
        controller.get().onRequestPermissionsResult(0x5e1, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertEquals(Collections.singletonList(true), answer.calls);

        controller.pause().stop().destroy();
        assertNull(channel2.handler);
        assertNull(channel.handler);
        Answer after = new Answer();
        engine.getDartExecutor().invokeMethod("", "requestPermissions", null, after);
        assertEquals(Collections.singletonList("notImplemented"), after.calls);
    }
}
