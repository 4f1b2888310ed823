package com.igexin.push.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.HttpRequestTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

// An action's image download: the response is saved as a PNG under the image folder and the action told the
// path (notification target: subtitle); run through the scheduler it stops at the
// hidden request method before the server, and the listener hears of the failure
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> heard = new ArrayList<>();
    private final ImageDownloadListener listener = new ImageDownloadListener() {
        @Override
        public void onSuccess(BaseActionBean action) {
            heard.add(action);
        }

        @Override
        public void onFailure() {
            heard.add("failure");
        }
    };

    @Before
    public void setUp() {
        PushConfig.imageDir = folder.getRoot().getPath() + "/img/";
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageIsSavedAndItsPathGivenToTheAction() {
        ActionConfig action = new ActionConfig();
        ImageDownloadTask task = new ImageDownloadTask("http://127.0.0.1/i.png", "icon", "n", action,
                ImageDownloadTask.TARGET_NOTIFICATION, listener);
        task.onResponse(png());
        assertTrue(task.success);
        assertEquals(PushConfig.imageDir + "icon", action.subtitle);
        assertTrue(new File(action.subtitle).length() > 0);
        assertSame(action, heard.get(0));
    }

    @Test
    public void downloadStopsAtTheHiddenMethodAndTheListenerHearsOfIt() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ActionConfig action = new ActionConfig();
            ImageDownloadTask request = new ImageDownloadTask("http://127.0.0.1:" + server.getLocalPort() + "/i.png",
                    "icon", "n", action, ImageDownloadTask.TARGET_ICON, listener);
            HttpRequestTask task = new HttpRequestTask(request);
            assertTrue(TaskScheduler.getInstance().addTask(task, true));
            for (int i = 0; i < 100 && !task.finished; i++) {
                Thread.sleep(20);
            }
            assertTrue(task.failed);
            assertEquals(List.of("failure"), heard);
            assertNull(action.tag);
        }
    }
}
