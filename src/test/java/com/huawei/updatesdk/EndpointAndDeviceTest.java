package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.huawei.updatesdk.cache.ApkHashCache;
import com.huawei.updatesdk.device.BaseDeviceInfo;
import com.huawei.updatesdk.device.VerifyConfigFactory;
import com.huawei.updatesdk.endpoint.AssetsUrlProvider;
import com.huawei.updatesdk.endpoint.GrsUrlProvider;
import com.huawei.updatesdk.endpoint.ProviderFactory;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.storage.CacheManager;
import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.verify.SignatureCheck;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndpointAndDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(app);
    }

    @After
    public void tearDown() {
        OtaUpdateConfig.getInstance().setServiceCountry(null);
    }

    @Test
    public void serverUrlFallsBackToTheDefaultWhenTheRouteServiceHasNone() {
        // the hidden provider name "" gives a fresh verify provider; other names are kept
        assertNotSame(ProviderFactory.getProvider(""), ProviderFactory.getProvider(""));
        assertSame(ProviderFactory.getProvider("update"), ProviderFactory.getProvider("update"));
        GrsUrlProvider assets = new AssetsUrlProvider();
        // no service country: the default URL, read from a hidden asset: ""
        assertEquals("", assets.getUrl(app));
        // with a country the route service is asked; it has no URL either
        OtaUpdateConfig.getInstance().setServiceCountry("FR");
        assertEquals("", assets.getUrl(app));
    }

    @Test
    public void refreshReusesACountryCachedWithinADay() {
        String country = OtaUpdateConfig.getInstance().getHomeCountry();
        CacheManager.getInstance().putLong(country, System.currentTimeMillis());
        CacheManager.getInstance().putString(country, "DE");
        new AssetsUrlProvider().refresh();
        assertEquals("DE", OtaUpdateConfig.getInstance().getServiceCountry());

        // older than a day: the content query runs, and its URI (a hidden format) is empty
        CacheManager.getInstance().putLong(country, System.currentTimeMillis() - 2 * 86400000L);
        OtaUpdateConfig.getInstance().setServiceCountry(null);
        new AssetsUrlProvider().refresh();
        assertNull(OtaUpdateConfig.getInstance().getServiceCountry());
    }

    @Test
    public void verifyTokenComesFromTheVerifyKitElseFromACheck() {
        GrsUrlProvider verify = ProviderFactory.getProvider("");
        verify.onUrlResolved(null);
        // no verified component answers here, and the check can't reach its hidden server URL
        verify.onUrlsLoaded(Collections.singletonList("https://127.0.0.1:1/"));
        assertNull(verify.getCountry());
        verify.onUrlResolved("token");
        verify.onUrlsLoaded(Collections.<String>emptyList());
        assertEquals("token", verify.getCountry());
    }

    @Test
    public void deviceFactsAndTheApkHashCache() throws Exception {
        BaseDeviceInfo device = VerifyConfigFactory.getConfig();
        assertEquals(2, device.getType());
        assertEquals("", device.getSecureValue());
        // the expected property value is hidden (""), and so is what the empty property reads
        assertEquals(Build.PRODUCT, device.getProductModel());
        assertEquals(0, SignatureCheck.getResult());

        File apk = new File(app.getFilesDir(), "base.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = "app.security";
        info.versionCode = 3;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();
        // the digest algorithm is hidden: no hash; the install record and the hash share one
        // (hidden-prefix) key, and the missing hash wipes the record
        assertNull(ApkHashCache.getInstance().getApkHash(info));
        assertEquals("", CacheManager.getInstance().getString("app.security"));
        info.applicationInfo.sourceDir = "";
        assertNull(ApkHashCache.getInstance().getApkHash(info));
    }
}
