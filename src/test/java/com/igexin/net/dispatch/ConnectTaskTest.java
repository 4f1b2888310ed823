package com.igexin.net.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.callback.ConnectionCallback;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.manager.ComponentManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTaskTest {
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SDKUrlConfig.ADDRESS_SETTING);
        if (server != null) {
            server.close();
        }
    }

    // The connect job, pointed at a server on 127.0.0.1, stops before any socket opens: the
    // address is split by CodecUtils.parseUrl, whose scheme separator is a hidden string ("" at
    // run time), so it throws on every address.
    @Test
    public void connectStopsAtTheHiddenSchemeSeparator() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(1000);
        System.setProperty(SDKUrlConfig.ADDRESS_SETTING, "tcp://127.0.0.1:" + server.getLocalPort());
        final List<String> events = new ArrayList<>();
        ConnectTask task = new ConnectTask(new ConnectionCallback() {
            @Override
            public void onError(Exception ex) {
                events.add("error");
            }

            @Override
            public void onConnected(Socket socket) {
                events.add("connected");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onReady() {
                events.add("ready");
            }
        });
        int attempts = ComponentManager.getInstance().getStatusTracker().connectAttempts;

        assertTrue(TaskScheduler.getInstance().addTask(task, true));
        boolean accepted;
        try (Socket ignored = server.accept()) {
            accepted = true;
        } catch (SocketTimeoutException e) {
            accepted = false;
        }
        for (int i = 0; i < 100 && !task.finished; i++) {
            Thread.sleep(10);
        }

        assertFalse(accepted);
        assertTrue(task.finished);
        assertTrue(task.failed);
        assertTrue(task.error instanceof IllegalArgumentException);
        assertEquals(attempts + 1, ComponentManager.getInstance().getStatusTracker().connectAttempts);
        assertEquals(TransportTask.State.NEW, task.state);
        assertTrue(events.isEmpty());
        assertNull(task.errorMessage);
    }
}
