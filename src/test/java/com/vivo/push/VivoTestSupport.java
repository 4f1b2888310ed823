package com.vivo.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.vivo.push.sdk.CommandService;
import com.vivo.push.util.ClientInfoUtils;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the push client tests: the system push app, the inbound service, waiting for tasks. */
public final class VivoTestSupport {
    public static final String CLIENT = "test.pushservice";

    private VivoTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a system push service app, turned off when blocked. */
    public static void installClient(boolean blocked) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = CLIENT;
        appInfo.enabled = !blocked;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = CLIENT;
        packageInfo.applicationInfo = appInfo;
        packageInfo.versionCode = 1400;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = CLIENT;
        resolveInfo.serviceInfo.name = CLIENT + ".Service";
        resolveInfo.serviceInfo.applicationInfo = appInfo;
        Intent action = new Intent(ClientInfoUtils.SYSTEM_PUSH_ACTION);
        shadowOf(app().getPackageManager()).removeResolveInfosForIntent(action, CLIENT);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(action, resolveInfo);
    }

    /** Starts the app's push command service with an intent carrying a command. */
    public static void deliver(Intent intent) throws Exception {
        Robolectric.buildService(CommandService.class, intent).create().startCommand(0, 1);
        drain();
    }

    public static Intent commandIntent(int type, Bundle fields) {
        Intent intent = new Intent();
        intent.putExtras(fields);
        intent.putExtra(Message2.KEY_TYPE, type);
        return intent;
    }

    /** Waits until the task thread and the main looper have nothing left. */
    public static void drain() throws Exception {
        for (int i = 0; i < 4; i++) {
            TaskExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next intent the app started a service with that carries a command (bindings are skipped). */
    public static Intent nextStartedService() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (intent != null && !intent.hasExtra(Message2.KEY_TYPE));
        return intent;
    }
}
