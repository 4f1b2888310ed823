package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.updatesdk.net.support.ThreadPools;
import com.huawei.updatesdk.download.OtaUpdateManager;
import com.huawei.updatesdk.endpoint.ProviderFactory;
import com.huawei.updatesdk.framework.store.request.bean.Response2;
import com.huawei.updatesdk.net.UpdateHttpClient;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateInfo;
import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(context);
        OtaUpdateManager.setOtaUpdateInfo(new OtaUpdateInfo() {
            @Override
            public void onUpdateInfo(AppInfo appInfo) {
                outcomes.add("update:" + appInfo.packageName);
            }

            @Override
            public void onRequestFailed(int responseCode) {
                outcomes.add("failed:" + responseCode);
            }

            @Override
            public void onInvalidResponse(int responseCode) {
                outcomes.add("invalid:" + responseCode);
            }
        });
    }

    @After
    public void tearDown() {
        OtaUpdateManager.setOtaUpdateInfo(null);
    }

    private void runCheck(boolean silent) throws Exception {
        OtaUpdateManager.checkUpdate(silent);
        // the check runs on the SDK's pool, then reports on the main thread
        ThreadPools.a.submit(() -> { }).get(30, TimeUnit.SECONDS);
        long deadline = System.currentTimeMillis() + 30000;
        while (outcomes.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void checkFailsAfterItsRetriesWhenTheServerUrlIsHidden() throws Exception {
        // the default server URL is a hidden string resource: "" can't be opened, four tries, IO error
        runCheck(true);
        assertEquals("[failed:1]", outcomes.toString());
    }

    @Test
    public void checkWithoutNetworkFailsAtOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        runCheck(true);
        assertEquals("[failed:3]", outcomes.toString());
    }

    @Test
    public void answeredCheckHandsOnTheUpdateAndRemembersTheCountry() {
        OtaUpdateManager.UpdateCheckCallback callback = new OtaUpdateManager.UpdateCheckCallback(false);
        AppInfoRequest request = new AppInfoRequest(null);
        AppInfoResponse response = new AppInfoResponse();
        callback.onResult(request, response);
        response.setResponseCode(0);
        response.setHttpStatusCode(200);
        callback.onResult(request, response);
        response.appInfo = new AppInfo();
        response.appInfo.packageName = "app.security";
        response.appInfo.countryCode = "FR";
        callback.onResult(request, response);
        callback.onResult(request, new Response2());

        assertEquals("[failed:1, invalid:0, update:app.security, invalid:1]", outcomes.toString());
        // not silent: the verify provider keeps the answered country as its token
        assertEquals("FR", ProviderFactory.getProvider("").getCountry());
    }

    @Test
    public void postStopsBeforeAnyRequestAtTheHiddenMethodName() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new UpdateHttpClient().post("https://127.0.0.1:" + server.getAddress().getPort() + "/check", "{}", "UTF-8", "ua", context);
            fail("posted");
        } catch (ProtocolException expected) {
            // setRequestMethod("")
        } finally {
            server.stop(0);
        }
        assertEquals(0, hits.get());
    }
}
