package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.huawei.hms.framework.network.grs.cache.BaseRequestTask;
import com.huawei.hms.framework.network.grs.cache.GrsGetTask;
import com.huawei.hms.framework.network.grs.cache.GrsPostTask;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsRequestTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void routeCallsGoOnlyOverHttpsWithTheBundledTrustStore() throws Exception {
        String base = "127.0.0.1:" + server.getAddress().getPort() + "/grs";
        GrsBaseInfo info = new GrsBaseInfo();
        // a plain HTTP route server is refused before any request
        assertNull(new GrsGetTask("http://" + base, 0, null, context, "svc", info).call());
        // HTTPS needs the trust store asset, whose name is hidden: the call stops there
        try {
            new GrsGetTask("https://" + base, 0, null, context, "svc", info).call();
            fail("reached the server");
        } catch (AssertionError expected) {
            // GrsSslUtil: the asset "" can't be opened
        }
        assertEquals(0, hits.get());
        // a store of requested services makes the request a POST
        BaseRequestTask withStore = new BaseRequestTask("https://" + base, 0, null, context, "svc", info, RequestContext.getInstance(context).c());
        assertTrue(withStore.getCallable() instanceof GrsPostTask);
        assertTrue(new BaseRequestTask("https://" + base, 0, null, context, "svc", info, null).getCallable() instanceof GrsGetTask);
    }
}
