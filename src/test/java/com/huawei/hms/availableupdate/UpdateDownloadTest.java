package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.update.provider.UpdateProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private static final String PACKAGE = "com.example.target";
    private final Context context = RuntimeEnvironment.getApplication();

    private static DownloadRequest request(int size) {
        return new DownloadRequest("https://127.0.0.1:1/p.apk", size, "00", PACKAGE);
    }

    /** Statuses the background download posts to the main thread. */
    private static List<Integer> downloadInBackground(Context context, DownloadRequest request) throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        new BackgroundUpdater(new DownloadManager(context)).download(new DownloadCallback() {
            @Override
            public void onDownloadStatus(int status, int received, int total, File file) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                statuses.add(status);
            }

            @Override
            public void onRequestStatus(int status, DownloadRequest request) {
            }
        }, request);
        for (int i = 0; i < 500 && statuses.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return statuses;
    }

    @Test
    public void backgroundDownloadRefusesABadRequestAndStopsAtTheStorageCheck() throws Exception {
        assertEquals(List.of(2201), downloadInBackground(context, request(0)));
        // the mounted state it compares with is hidden (""): storage always counts as missing
        assertEquals(List.of(2204), downloadInBackground(context, request(10)));
        // their descriptions are hidden too; an unknown code is described by its number
        assertArrayEquals(new String[] {"", "9999"},
                new String[] {ErrorMessages.getErrorDescription(2204), ErrorMessages.getErrorDescription(9999)});
    }

    @Test
    public void packageDownloadStopsAtItsFileModeAndResumeAtItsSavedRecord() throws Exception {
        DownloadManager manager = new DownloadManager(context);
        manager.targetFile = UpdateProvider.getLocalFile(context, PACKAGE + ".apk");
        // the RandomAccessFile mode is hidden (""): a fresh download can't open its file
        assertThrows(IllegalArgumentException.class, () -> manager.download(request(10)));
        assertEquals(10, manager.progressTracker.getVersionCode());
        assertEquals(0, manager.progressTracker.getRetryCount());

        // progress saved under the record's keys (all "") can't be read back to resume
        manager.progressTracker.saveRetryCount(context, 4, PACKAGE);
        assertThrows(ClassCastException.class, () -> manager.download(request(10)));
    }

    @Test
    public void downloaderStopsBeforeItsRequestAndCancelAbortsTheCopy() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String path = "127.0.0.1:" + server.getAddress().getPort() + "/p.apk";
            HttpDownloader downloader = new HttpDownloader();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertEquals(-1, downloader.download("http://" + path, out, 0, 10, context));
            // HTTPS only; the request method is hidden (""), so even a resume never reaches the server
            assertThrows(ProtocolException.class, () -> downloader.download("https://" + path, out, 4, 10, context));
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }

        DownloadManager manager = new DownloadManager(context);
        manager.cancel();
        assertNull(manager.listener);
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        assertThrows(DownloadException.class,
                () -> ((HttpDownloader) manager.networkClient).copyStream(new ByteArrayInputStream(new byte[10000]), copied));
        assertEquals(4096, copied.size());
    }

    @Test
    public void receiverPassesTheExtrasOfItsFirstHiddenActionAs101() {
        final List<Message> messages = new ArrayList<>();
        UpdateReceiver receiver = new UpdateReceiver(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        receiver.onReceive(context, new Intent("").putExtra("progress", 40));
        receiver.onReceive(context, new Intent(""));
        receiver.onReceive(context, new Intent("other").putExtra("progress", 50));
        receiver.onReceive(context, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        assertEquals(40, ((Bundle) messages.get(0).obj).getInt("progress"));
    }

    @Test
    public void providerNamesCacheFilesButCannotMapItsUrisBack() throws Exception {
        File file = UpdateProvider.getLocalFile(context, PACKAGE + ".apk");
        String authority = context.getPackageName() + ".update.provider";
        Uri uri = UpdateProvider.getUriForFile(context, file);
        assertEquals(authority, uri.getAuthority());
        assertEquals("/" + PACKAGE + ".apk", uri.getEncodedPath());
        assertNull(UpdateProvider.getUriForFile(context, new File("/elsewhere/p.apk")));

        Robolectric.setupContentProvider(UpdateProvider.class, authority);
        // the folder segment it expects before the name is hidden (""): no file comes back
        assertThrows(FileNotFoundException.class, () -> context.getContentResolver().openFileDescriptor(
                uri.buildUpon().scheme("content").build(), "r"));
    }
}
