package com.getui.gtc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.db.Database;
import com.getui.gtc.db.TimeTable;
import com.getui.gtc.entity.ConfigBundle;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GTC core's HTTP jobs against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GtcHttpTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String answer = "{}";

    /** The system creates the manifest's provider at process start; Robolectric does it on first use. */
    @Before
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("app.security.gtc").close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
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
}
