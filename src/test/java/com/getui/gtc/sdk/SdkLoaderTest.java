package com.getui.gtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Pair;

import com.getui.gtc.sdk.loader.SdkLoader2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GTC's SDK loading: the loader's thread hands the app's ids to the push SDK and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoaderTest {
    private final BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);

    @Before
    public void startProcess() {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("app.security.gtc").close();
    }

    /** The bundle's keys are hidden (""): the SDK gets one entry, the last value put (the data). */
    @Test
    public void loaderHandsTheIdsToThePushSdkOnItsThread() throws Exception {
        final Bundle[] handed = new Bundle[1];
        SdkLoader2 loader = new SdkLoader2(results::add);
        loader.pushInterface = bundle -> {
            handed[0] = bundle;
            return true;
        };
        loader.sendMessage("app", "key", "secret", "cid", "data");
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        assertEquals(1, handed[0].size());
        assertEquals("data", handed[0].getString(""));
    }

    @Test
    public void loadWithoutPushSdkFails() throws Exception {
        new SdkLoader2(results::add).sendMessage("app", "key", "secret", "cid", "data");
        assertEquals(Boolean.FALSE, results.poll(5, TimeUnit.SECONDS));
    }

    /** The manifest's services: the first one whose class extends the given one, never that class itself. */
    @Test
    public void findsTheManifestServiceExtendingAClass() {
        Context app = RuntimeEnvironment.getApplication();
        Pair<ServiceInfo, Class> found = SdkLoader2.findServiceFor(app, Service.class);
        assertEquals("com.vivo.push.sdk.CommandService", found.first.name);
        assertEquals(found.first.name, found.second.getName());
        assertNull(SdkLoader2.findServiceFor(app, SdkLoaderTest.class).first);
    }
}
