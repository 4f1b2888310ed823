package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.huawei.updatesdk.event.StatusListener;
import com.huawei.updatesdk.event.StatusEventCenter;
import com.huawei.updatesdk.download.DownloadTask;
import com.huawei.updatesdk.download.PackageInstallLauncher;
import com.huawei.updatesdk.download.TaskInfo;
import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallAndEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    // every extra key is "": an event's bundle holds the last value put
    private final StatusListener listener = (event, intent) -> events.add(event + ":" + intent.getInt("", 0));

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(app);
        StatusEventCenter.a().a(listener);
        StatusEventCenter.a().a(listener);
    }

    @After
    public void tearDown() {
        StatusEventCenter.a().b(listener);
    }

    @Test
    public void installLaunchesTheManifestInstallerActivity() throws Exception {
        File apk = new File(app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        PackageInstallLauncher.installPackage(app, apk.getPath(), "app.security");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, PackageInstallerActivity.class), started.getComponent());
        // the path and the app name go under one hidden key: the name, put last, is what the activity reads
        assertEquals("app.security", started.getStringExtra(""));
        assertEquals("[2:1]", events.toString());
    }

    @Test
    public void installFailsOnAMissingFileOrActivity() throws Exception {
        PackageInstallLauncher.installPackage(app, new File(app.getFilesDir(), "none.apk").getPath(), "app.security");
        assertNull(shadowOf(app).getNextStartedActivity());

        File dir = app.getFilesDir();
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, PackageInstallerActivity.class));
        File apk = new File(dir, "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        PackageInstallLauncher.installPackage(app, apk.getPath(), "app.security");
        assertEquals("[2:1, 2:-10003, 2:1, 2:-10002]", events.toString());
    }

    @Test
    public void installerActivityHandsTheFileToTheSystemAndReportsTheResult() throws Exception {
        // the launcher's last extra under the hidden key is the app name, not a file
        Intent named = new Intent(app, PackageInstallerActivity.class).putExtra("", "app.security");
        assertTrue(Robolectric.buildActivity(PackageInstallerActivity.class, named).setup().get().isFinishing());

        File apk = new File(app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        Intent withFile = new Intent(app, PackageInstallerActivity.class).putExtra("", apk.getPath());
        PackageInstallerActivity activity = Robolectric.buildActivity(PackageInstallerActivity.class, withFile).setup().get();
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        shadowOf(activity).receiveResult(install, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // a cancelled install is not reported as done
        PackageInstallerActivity cancelled = Robolectric.buildActivity(PackageInstallerActivity.class, withFile).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("[2:-10003, 2:0, 2:3]", events.toString());
    }

    @Test
    public void statusEventsReachRegisteredListenersOnly() {
        Intent intent = new Intent().putExtra("", 7);
        StatusEventCenter.b().a(SafeIntent2.wrap(intent));
        StatusEventCenter.b().b(SafeIntent2.wrap(intent));
        StatusEventCenter.b().c(SafeIntent2.wrap(intent));
        StatusEventCenter.a().b(listener);
        StatusEventCenter.b().a(SafeIntent2.wrap(intent));
        assertEquals("[1:7, 0:7, 2:7]", events.toString());
    }

    @Test
    public void downloadStopsAtTheHiddenFileNameAndCancelClearsTheDirectory() throws Exception {
        TaskInfo info = new TaskInfo();
        info.setUrl("https://127.0.0.1:1/update.apk");
        info.setFileSize(3);
        DownloadTask task = new DownloadTask(info);
        // the file name is "": the download would write to the directory itself, and can't
        task.doInBackground();
        assertTrue(events.isEmpty());

        File dir = new File(DownloadTask.getDownloadDir());
        assertEquals(app.getFilesDir(), dir); // the hidden sub-folder is "": a cancel clears the files folder
        assertTrue(new File(dir, "part").createNewFile());
        task.cancelDownload();
        long deadline = System.currentTimeMillis() + 5000;
        while (dir.exists() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
    }
}
