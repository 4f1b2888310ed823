package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    // The POST to a server on 127.0.0.1 stops before it connects: the request method is a hidden
    // string ("" at run time), which HttpURLConnection refuses.
    @Test
    public void postStopsAtTheHiddenMethod() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(300);
            try {
                HttpUtil.post("http://127.0.0.1:" + server.getLocalPort() + "/up", new byte[] {1, 2});
                fail("post went through");
            } catch (Exception e) {
                assertTrue(e instanceof ProtocolException);
            }
            try {
                server.accept().close();
                fail("the server was reached");
            } catch (SocketTimeoutException expected) {
                // nothing connected
            }
        }
    }

    // The data key's hex form: two lower-case digits a byte, zero-padded; no bytes give null.
    @Test
    public void keyBytesToHex() {
        assertEquals("00ff0a7f", CryptoHelper.toHex(new byte[] {0, (byte) 0xff, 10, 127}));
        assertNull(CryptoHelper.toHex(new byte[0]));
    }
}
