package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.bugly.beta.global.GlobalConfig;
import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.TaskExecutor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private static final String CLICK = "app.security.beta.CLICK";
    private static final String MD5_OF_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    static class Task extends DownloadTask {
        final List<String> calls = new ArrayList<>();

        Task(int status, File file, String md5) {
            super("http://127.0.0.1/app.apk", file, md5);
            this.status = status;
        }

        @Override
        public void download() {
            calls.add("download");
            status = DOWNLOADING;
        }

        @Override
        public void stop() {
            calls.add("stop");
            status = PAUSED;
        }
    }

    @Before
    public void setUp() {
        GlobalConfig.instance.context = app;
        BetaNotifyManager.instance.intentFilter = CLICK;
        BetaReceiver.netListeners.clear();
        UpgradeDialog.instance = null;
    }

    /** Sends the broadcast to the manifest's receiver and waits for its executor and the main looper. */
    private void send(Intent intent) throws InterruptedException {
        app.sendBroadcast(intent.setComponent(new ComponentName(app, BetaReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Task clickedTask(int status, File file, String md5) throws InterruptedException {
        Task task = new Task(status, file, md5);
        BetaNotifyManager.instance.task = task;
        send(new Intent(CLICK).putExtra("", 1));
        return task;
    }

    @Test
    public void networkChangeStopsTheDownloadOnMobileAndAsksThenGoesOnOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Task task = new Task(DownloadTask.DOWNLOADING, null, null);
        BetaReceiver.addTask(task);

        // CONNECTIVITY_CHANGE is hidden: the action "" takes the network branch.
        network(ConnectivityManager.TYPE_MOBILE);
        send(new Intent(""));
        assertEquals(Collections.singletonList("stop"), task.calls);
        Intent shown = shadowApp.getNextStartedActivity();
        assertEquals(BetaActivity.class.getName(), shown.getComponent().getClassName());

        network(ConnectivityManager.TYPE_WIFI);
        send(new Intent(""));
        assertEquals(Arrays.asList("stop", "download"), task.calls);
    }

    /** The question outlives its screen's recreation (a rotation), and its button still goes on. */
    @Test
    public void mobileQuestionSurvivesARotation() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Task task = new Task(DownloadTask.DOWNLOADING, null, null);
        BetaReceiver.addTask(task);
        network(ConnectivityManager.TYPE_MOBILE);
        send(new Intent(""));
        ActivityController<BetaActivity> screen =
                Robolectric.buildActivity(BetaActivity.class, shadowApp.getNextStartedActivity()).setup();

        screen.recreate();
        assertFalse(screen.get().isFinishing());
        screen.get().getFragmentManager().findFragmentById(android.R.id.content).getView().performClick();
        assertEquals(Arrays.asList("stop", "download"), task.calls);
    }

    @Test
    public void clickInstallsACompleteDownloadAndStopsARunningOne() throws Exception {
        File apk = folder.newFile("app.apk");
        clickedTask(DownloadTask.COMPLETE, apk, MD5_OF_EMPTY);
        Intent install = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());

        BetaReceiver.netListeners.put("http://127.0.0.1/app.apk", new NetListener(2, null, Boolean.FALSE, null));
        Task running = clickedTask(DownloadTask.DOWNLOADING, apk, MD5_OF_EMPTY);
        assertEquals(Collections.singletonList("stop"), running.calls);
        assertTrue(BetaReceiver.netListeners.isEmpty());
    }

    @Test
    public void clickOnAStoppedDownloadDownloadsAgainWhenTheMd5FailsOrTheFileIsMissing() throws Exception {
        // The digest algorithm is hidden, so the file's MD5 is null and never matches.
        File apk = folder.newFile("app.apk");
        Files.write(apk.toPath(), new byte[] {1});
        Task stopped = clickedTask(DownloadTask.PAUSED, apk, MD5_OF_EMPTY);
        assertEquals(Collections.singletonList("download"), stopped.calls);
        assertTrue(BetaReceiver.netListeners.containsKey("http://127.0.0.1/app.apk"));

        Task missing = clickedTask(DownloadTask.INIT, new File(folder.getRoot(), "none.apk"), MD5_OF_EMPTY);
        assertEquals(Collections.singletonList("download"), missing.calls);
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void secondExtraShowsTheUpgradeScreenAndOthersAreOnlyLogged() throws Exception {
        BetaNotifyManager.instance.task = new Task(DownloadTask.COMPLETE, null, null);
        BetaNotifyManager.instance.fragment = new UpgradeDialog();
        send(new Intent(CLICK).putExtra("", 2));
        Intent shown = shadowApp.getNextStartedActivity();
        assertEquals(BetaActivity.class.getName(), shown.getComponent().getClassName());
        BetaActivity activity = Robolectric.buildActivity(BetaActivity.class, shown).setup().get();
        assertFalse(activity.isFinishing());
        assertTrue(UpgradeDialog.instance.isAdded());

        send(new Intent(CLICK).putExtra("", 9));
        assertNull(shadowApp.getNextStartedActivity());
    }
}
