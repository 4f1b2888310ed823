package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.security.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckerTest {

    @Test
    public void theServerListIsSplitOnTheHiddenSeparatorIntoSingleCharacters() {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        try {
            PushConfig.packageList = "ab";
            assertTrue(PackageChecker.isInPackageList("a"));
            assertFalse(PackageChecker.isInPackageList("ab"));
            assertTrue(PackageChecker.containsListedPackage(List.of("x", "b")));
            PushConfig.packageList = null;
            assertFalse(PackageChecker.isInPackageList("a"));
            assertFalse(PackageChecker.hasBlockedPackageInstalled());
            PushConfig.brandRules = null;
            assertFalse(PackageChecker.isInWhiteList("a"));
        } finally {
            PushConfig.packageList = null;
        }
    }

    @Test
    public void theRecordCountAndModelCheckRunOnceTheCoreIsUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushService.class, started).create();
        // the core's database is open; querying the table "" fails and counts nothing
        org.junit.Assert.assertNotNull(com.igexin.push.core.PushCore.Holder.getInstance().dbHelper);
        assertEquals(0, RecordCounter.countRows());
        // the core keeps the device's model; the keywords split on "" into characters
        PushConfig.blockedKeywords = "zq";
        assertFalse(PackageChecker.matchesBlockedKeyword());
        PushConfig.blockedKeywords = "z" + android.os.Build.MODEL.charAt(0);
        assertTrue(PackageChecker.matchesBlockedKeyword());
        PushConfig.blockedKeywords = "";
        assertFalse(PackageChecker.matchesBlockedKeyword());
        PushConfig.blockedKeywords = null;
    }
}
