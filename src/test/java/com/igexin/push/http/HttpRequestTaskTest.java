package com.igexin.push.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.config.PushConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

    private static final class Recorded extends HttpRequest {
        final List<Exception> failures = new ArrayList<>();

        Recorded(String url) {
            super(url);
        }

        @Override
        public void onFailure(Exception exception) {
            failures.add(exception);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    private static void waitFinished(HttpRequestTask task) throws InterruptedException {
        for (int i = 0; i < 100 && !task.finished; i++) {
            Thread.sleep(20);
        }
    }

    // The scheduler runs the request against 127.0.0.1: the hidden request method ("" at run time)
    // is refused before connecting, so the request fails (error path: the request's onFailure, the
    // task marked failed with that error) and the server sees nothing; nothing is posted.
    @Test
    public void requestFailsAtTheHiddenMethod() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(200);
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/cfg";
            for (byte[] payload : new byte[][] {null, {1, 2, 3}}) {
                Recorded request = new Recorded(url);
                request.payload = payload;
                HttpRequestTask task = new HttpRequestTask(request);
                assertTrue(TaskScheduler.getInstance().addTask(task, true));
                waitFinished(task);
                assertTrue(task.failed);
                assertEquals(1, request.failures.size());
                assertTrue(task.error == request.failures.get(0));
            }
            assertTrue(TaskScheduler.getInstance().jobQueue.poll() == null);
            try {
                server.accept().close();
                fail("the server was reached");
            } catch (SocketTimeoutException expected) {
                // nothing connected
            }
        }
    }

    // A body over the limit is not sent: the task is dropped without failing.
    @Test
    public void oversizedBodyIsDropped() throws Exception {
        Recorded request = new Recorded("http://127.0.0.1:9/cfg");
        request.payload = new byte[PushConfig.maxPayloadKb * 1024 + 1];
        HttpRequestTask task = new HttpRequestTask(request);
        task.execute();
        assertTrue(task.isDiscarded());
        assertFalse(task.failed);
        assertTrue(request.failures.isEmpty());
    }

    // A response counts as success only when bytes 5 and 6 read "ok".
    @Test
    public void responseSuccessRule() throws Exception {
        Recorded request = new Recorded("http://127.0.0.1:9/cfg");
        request.onResponse("{\"r\":ok}".getBytes());
        assertTrue(request.success);
        request.onResponse("{\"r\":no}".getBytes());
        assertFalse(request.success);
        request.onResponse("ok".getBytes());
        assertFalse(request.success);
        request.onResponse(null);
        assertFalse(request.success);
    }
}
