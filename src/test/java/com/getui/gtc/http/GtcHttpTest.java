package com.getui.gtc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.db.Database;
import com.getui.gtc.db.TimeTable;
import com.getui.gtc.entity.ConfigBundle;
import com.sun.net.httpserver.HttpServer;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.request.ConfigListener;
import com.getui.gtc.request.ServerRequests;
import com.getui.gtc.server.ServerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The GTC core's HTTP jobs against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GtcHttpTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String answer = "{}";
    private volatile String received;

    /** The system creates the manifest's provider at process start; Robolectric does it on first use. */
    @Before
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("app.security.gtc").close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = body.read(buffer)) != -1; ) {
                    in.write(buffer, 0, n);
                }
            }
            received = exchange.getRequestMethod() + " " + in.toString("UTF-8");
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Encrypted config: the url reaches the client, the call stops at the hidden method (""), the
     *  failure takes the retry branch and the server is never asked. */
    @Test
    public void encryptedFetchStopsAtHiddenMethodAndRetries() throws Exception {
        EncryptedFetcher.resetRetryCount();
        EncryptedFetcher.incrementRetryCount();
        EncryptedFetcher.incrementRetryCount();
        final String[] content = new String[1];
        EncryptedFetcher.requestEncrypted(url(), "AAAA", c -> content[0] = c);
        long end = System.currentTimeMillis() + 10000L;
        while (EncryptedFetcher.getRetryCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(3, EncryptedFetcher.getRetryCount());
        assertEquals(null, content[0]);
        assertEquals(0, hits.get());
    }

    /** File download: with the core database under its hidden name the download record can't be
     *  saved; with a working table the record counts downloads, each stops at the hidden method,
     *  and after ten within the hour further ones are refused before any request. */
    @Test
    public void downloadCountsAttemptsAndRefusesTheEleventhWithinAnHour() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigBundle.ConfigItem item = new ConfigBundle.ConfigItem();
        item.id = 5;
        item.description = url() + "sdk.jar";
        File target = new File(app.getFilesDir(), "sdk.jar");
        ConfigHolder holder = ConfigHolder.Instance.getInstance();
        try {
            FileDownloader.downloadFile(item, target.getPath());
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // the core database's path of an empty name
        }

        TimeTable records = new TimeTable() {
            @Override
            public String createSql() {
                return "CREATE TABLE times (code INTEGER PRIMARY KEY, secondary TEXT, status INTEGER)";
            }

            @Override
            public String getTableName() {
                return "times";
            }

            @Override
            public long replace(String nullColumnHack, ContentValues values) {
                // the hidden column names collide on ""; the test's table keeps the row under its own
                ContentValues row = new ContentValues();
                row.put("code", item.id);
                return super.replace(nullColumnHack, row);
            }
        };
        new Database() {
            @Override
            public String getDbName() {
                return "downloads.db";
            }
        }.init(app, records);
        TimeTable hidden = holder.downloadRecords;
        holder.downloadRecords = records;
        try {
            for (int i = 0; i < 11; i++) {
                try {
                    FileDownloader.downloadFile(item, target.getPath());
                    fail();
                } catch (IllegalArgumentException expected) {
                    // okhttp refuses the empty method
                }
            }
            assertEquals(10, records.getStatus(item.id));
            try {
                FileDownloader.downloadFile(item, target.getPath());
                fail();
            } catch (RuntimeException refused) {
                assertSame(RuntimeException.class, refused.getClass());
            }
            assertEquals(-1, records.getStatus(item.id));
        } finally {
            holder.downloadRecords = hidden;
        }
        assertEquals(0, hits.get());
        assertFalse(target.exists());
    }

    /** The servers of every service share the hidden key (""): two local ones. */
    private void twoServers() {
        ServerManager.addBuildInServerMap(Collections.singletonMap("", Arrays.asList(url(), url() + "b")));
        ServerManager.updateConfigServerMap();
    }

    /** Client id fetch: the request is built, the config server's crypt interceptor stops it at the
     *  hidden app key; that IOException moves on to the next server, and after each failed once
     *  the error reaches the caller. The server is never asked. */
    @Test
    public void configFetchStopsAtHiddenAppKeyAfterTryingEachServer() throws Exception {
        twoServers();
        try {
            ConfigFetcher.fetchConfig("cid");
            fail();
        } catch (IOException expected) {
            assertEquals("request encryption failed", expected.getMessage());
        }
        assertEquals(url() + "b", ServerManager.getServer(""));
        assertEquals(0, hits.get());
    }

    /** Report: the data is encoded, then the hidden charset name stops it before any request; that
     *  is an IOException too, so each server is tried once. */
    @Test
    public void reportStopsAtHiddenCharsetAfterTryingEachServer() throws Exception {
        twoServers();
        try {
            ServerReporter.sendReport("records", 301);
            fail();
        } catch (UnsupportedEncodingException expected) {
            // new String(bytes, "")
        }
        assertEquals(url() + "b", ServerManager.getServer(""));
        assertEquals(0, hits.get());
    }

    /** SDK info request: with its own url it reaches the server, which gets the module's details
     *  by POST; an answer with only the ids to dismiss goes to the callback and no config returns. */
    @Test
    public void sdkInfoRequestReachesTheServerAndHandsOnTheDismissals() {
        answer = "{\"dismiss\": {\"7\": \"1\"}}";
        final Map<?, ?>[] dismissed = new Map[1];
        SdkInfo info = new SdkInfo.Builder().moduleName("push").version("1.0").appid("app").cid("c1").psUrl(url()).build();
        assertNull(ServerRequests.requestWithSdkInfo(info, result -> dismissed[0] = result));
        assertEquals(Collections.singletonMap("7", "1"), dismissed[0]);
        assertEquals(1, hits.get());
        assertTrue(received, received.startsWith("POST ") && received.contains("\"module\":\"push\"") && received.contains("\"cid\":\"c1\""));
    }

    /** Config request under the hidden url: it can't be sent, each server is tried once in turn and
     *  the caller gets no config; the listener hears no success or failure, and the error once. */
    @Test
    public void configRequestWithHiddenUrlTriesEachServerAndReturnsNone() {
        twoServers();
        final int[] heard = new int[2];
        assertNull(ServerRequests.requestWithCallback(new ConfigListener() {
            @Override
            public void onFailure(String reason) {
                heard[0]++;
            }

            @Override
            public void onSuccess(Map<String, String> result, Map<String, String> dismiss) {
                heard[0]++;
            }

            @Override
            public void onError(Exception e) {
                heard[1]++;
            }
        }));
        assertEquals(0, heard[0]);
        assertEquals(1, heard[1]);
        assertEquals(url() + "b", ServerManager.getServer(""));
        assertEquals(0, hits.get());
    }

    /** Without a network the client refuses every call before it goes out: the SDK info request
     *  returns no config and the server is never asked. */
    @Test
    public void noNetworkRefusesTheRequestBeforeTheServer() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        final Map<?, ?>[] dismissed = new Map[1];
        answer = "{\"dismiss\": {\"7\": \"1\"}}";
        SdkInfo info = new SdkInfo.Builder().moduleName("push").psUrl(url()).build();
        assertNull(ServerRequests.requestWithSdkInfo(info, result -> dismissed[0] = result));
        assertNull(dismissed[0]);
        assertEquals(0, hits.get());
    }
}
