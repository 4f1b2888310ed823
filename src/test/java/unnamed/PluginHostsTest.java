package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;

import app.security.MainActivity;
import app.security.MainActivityTest.Answer;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginHostsTest {
    private FlutterEngine engine;
    private Context context;

    @Before
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        context = activity.getApplicationContext();
    }

    private List<Object> call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        engine.getDartExecutor().invokeMethod(channel, method, arguments, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer.calls;
    }

    @Test
    public void storageAnswersTheValueStoredUnderTheKey() {
        context.getSharedPreferences("storage", Context.MODE_PRIVATE).edit().putString("token", "abc").commit();

        // The method and argument names are hidden: "" is the get, "" holds the key.
        assertEquals(Collections.singletonList("abc"), call("storage", "", "", "token"));
        assertEquals(Collections.singletonList("notImplemented"), call("storage", "get", "", "token"));
    }

    @Test
    public void commandAnswersTheErrorWhenTheHiddenShellCannotStart() throws Exception {
        Answer answer = new Answer();
        engine.getDartExecutor().invokeMethod("command", "run",
                Map.of("script", "echo", "argument", "hi"), answer);
        ((SecondPlugin) engine.getPlugins().get(SecondPlugin.class)).executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The shell's path is hidden: starting "" throws, so the error is answered, not an exit code.
        assertEquals(Collections.singletonList("error:"), answer.calls);
        assertEquals(Collections.singletonList("notImplemented"), call("command", "kill"));
    }

    @Test
    public void fileCopyStopsAtTheHiddenSeparator() {
        // cache dir + "" + name lands beside the cache dir, so the copy is refused before any write.
        assertEquals(Collections.singletonList("error:copy_failed"),
                call("file_picker", "copy", "uri", "file:///sdcard/Download/doc.txt"));
        assertFalse(new File(context.getCacheDir().getPath() + "doc.txt").exists());
    }

    @Test
    public void assetAndTargetInfo() {
        List<Object> asset = call("photo_manager", "asset", "id", 5L, "path", "/sdcard/DCIM/a.jpg",
                "mediaType", 1, "title", "a", "relativePath", "DCIM/");
        Map<?, ?> info = (Map<?, ?>) asset.get(0);
        assertEquals("content://media/external/images/media/5", info.get("uri"));
        assertEquals(Build.VERSION.SDK_INT >= 29 ? "DCIM/" : "/sdcard/DCIM", info.get("directory"));

        assertEquals(Collections.singletonList(Arrays.asList(100, 50)),
                call("photo_manager", "targetSize", "width", 100, "height", 50));
        assertEquals(Collections.singletonList("error:photo_manager"),
                call("photo_manager", "targetSize", "width", 0, "height", 50));
    }

    @Test
    public void cameraImageAnswersItsIntegerTag() {
        assertEquals(Collections.singletonList(7), call("camera_image", "imageTag", "tag", 7));
        assertEquals(Collections.singletonList("error:camera_image"), call("camera_image", "imageTag", "tag", "7"));
    }

    @Test
    public void audioFocusSetsSpeakerAndRestoresTheSavedState() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setSpeakerphoneOn(false);

        call("audio_focus", "requestFocus", "speaker", true);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());

        call("audio_focus", "abandonFocus");
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void nativeLibraryReportsTheDeviceAndStopsAtTheHiddenProperty() {
        assertEquals(Collections.singletonList(Build.BRAND + Build.MODEL + Build.DEVICE + Build.VERSION.SDK_INT
                + String.join(" ", Build.SUPPORTED_ABIS) + String.join(" ", Build.SUPPORTED_32_BIT_ABIS)
                + String.join(" ", Build.SUPPORTED_64_BIT_ABIS)), call("native_library", "deviceInfo"));
        // System.getProperty("") throws, so the ABI report is an error.
        assertEquals(Collections.singletonList("error:native_library"), call("native_library", "abi"));
    }
}
