package com.igexin.push.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.net.codec.TaskScheduler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTask2Test {

    // The signed request, run by the scheduler against 127.0.0.1 (body gzipped first), tries three
    // times and then tells its request of the failure: each try stops at the hidden request method
    // ("" at run time), so the server is never reached.
    @Test
    public void signedRequestFailsAfterThreeTriesAtTheHiddenMethod() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(200);
            final List<Exception> failures = new ArrayList<>();
            HttpRequest request = new HttpRequest("http://127.0.0.1:" + server.getLocalPort() + "/bi") {
                @Override
                public void onFailure(Exception exception) {
                    failures.add(exception);
                }

                @Override
                public int getType() {
                    return 0;
                }
            };
            request.payload = new byte[] {1, 2, 3};
            HttpRequestTask2 task = new HttpRequestTask2(request);
            assertTrue(TaskScheduler.getInstance().addTask(task, true));
            for (int i = 0; i < 100 && !task.finished; i++) {
                Thread.sleep(20);
            }
            assertTrue(task.finished);
            assertEquals(1, failures.size());
            // gzip magic: the body was compressed before sending
            assertEquals((byte) 0x1f, request.payload[0]);
            try {
                server.accept().close();
                fail("the server was reached");
            } catch (SocketTimeoutException expected) {
                // nothing connected
            }

            // a cancelled task tries no more
            HttpRequestTask2 cancelled = new HttpRequestTask2(request);
            cancelled.cancel();
            cancelled.run();
            assertTrue(cancelled.cancelled);
            assertEquals(1, failures.size());
        }
    }
}
