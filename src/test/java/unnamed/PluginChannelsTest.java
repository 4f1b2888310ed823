package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.security.MainActivityTest.Answer;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginChannelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void systemPluginAppliesTheValueOfItsFirstMethod() {
        FlutterEngine engine = new FlutterEngine(context);
        engine.getPlugins().add(new SystemPlugin());
        Answer answer = new Answer();

        // Every hidden method name is "", so the first branch takes the call.
        engine.getDartExecutor().invokeMethod("", "", Collections.singletonMap("", "7"), answer);

        assertEquals(Arrays.asList((Object) null), answer.calls);
        assertEquals(Integer.valueOf(7), SystemHelper.queryValue(context));
    }

    @Test
    public void channelHandlerAnswersUntilTheEngineRestarts() {
        FlutterEngine engine = new FlutterEngine(context);
        engine.getPlugins().add(new ChannelPlugin());
        Answer answer = new Answer();

        engine.getDartExecutor().invokeMethod("", "any", null, answer);
        engine.restart();
        engine.getDartExecutor().invokeMethod("", "any", null, answer);

        assertEquals(Arrays.asList("notImplemented", "error:disposed"), answer.calls);
    }
}
