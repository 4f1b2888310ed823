package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceSignatureCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Intent intent = new Intent("com.example.VERIFY");

    /** Installs a package whose activity serves the intent, signed with the given bytes. */
    private PackageInfo install(String packageName, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, (byte) packageName.length()})};
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Verify";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, resolve);
        return info;
    }

    private ServiceSignatureChecker checker(Map<String, String[]> allowed, Map<String, Integer> priorities) {
        ServiceSignatureChecker checker = new ServiceSignatureChecker(context);
        checker.chekparams(null, "signer", "unit", "sig", "cert", allowed, priorities, 0,
                new ArrayList<String>(), new ArrayList<ServiceVerifyKit.b>(), 1, "vendor", null,
                intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
        return checker;
    }

    @Test
    public void verifyKitFindsTheComponentsButHashesNoneUnderTheHiddenDigestName() {
        assertNull(new ServiceVerifyKit.Builder().c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY).b());
        assertNull(checker(new HashMap<String, String[]>(), new HashMap<String, Integer>()).queryVerifiedComponents());

        install("com.example.store", new Bundle());
        install("com.example.other", new Bundle());

        // Both components resolve (a list, not null), but the digest algorithm's name is hidden (""):
        // no signing certificate is hashed, so none passes.
        List<VerifiedComponent> found = checker(new HashMap<String, String[]>(), new HashMap<String, Integer>()).queryVerifiedComponents();
        assertEquals(Collections.emptyList(), found);
        assertNull(new ServiceVerifyKit.Builder().c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY)
                .d(Collections.singletonList("com.example.store")).a("k", "v").b());
    }

    @Test
    public void aPackagePassesByAllowListAndFailsByUnknownHashOrUnverifiableMetaData() {
        Map<String, String[]> allowed = new HashMap<String, String[]>();
        allowed.put("com.example.store", new String[] {"AA01", "BB02"});
        Map<String, Integer> priorities = new HashMap<String, Integer>();
        priorities.put("com.example.store", 5);
        ServiceSignatureChecker checker = checker(allowed, priorities);
        VerifiedComponent passed = checker.createVerifiedInfo(install("com.example.store", new Bundle()), "BB02", "com.example.store", 0);
        assertNotNull(passed);
        assertEquals(1, passed.listed);
        assertEquals(5 + 1000, passed.priority);

        assertNull(checker.createVerifiedInfo(install("com.example.store", new Bundle()), "CC03", "com.example.store", 0));
        assertNull(checker.createVerifiedInfo(install("com.example.other", new Bundle()), "AA01", "com.example.other", 0));
        Bundle signed = new Bundle();
        signed.putString("sig", "AAAA");
        signed.putString("cert", "[\"AAAA\",\"BBBB\"]");
        assertNull(checker.createVerifiedInfo(install("com.example.signed", signed), "AA01", "com.example.signed", 0));
    }
}
