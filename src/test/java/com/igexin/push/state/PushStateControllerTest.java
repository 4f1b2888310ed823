package com.igexin.push.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.getui.gtc.base.GtcProvider;
import com.igexin.log.userlog.UserLogBuffer;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.log.userlog.UserLogSink;
import com.igexin.net.dispatch.ConnectTask;
import com.igexin.net.dispatch.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.action.InitAction;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.task.packet.ConfigPacket;
import com.igexin.sdk.PushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushStateControllerTest {

    @After
    public void tearDown() {
        System.clearProperty(SDKUrlConfig.ADDRESS_SETTING);
    }

    // After PushService's start, the core's connect posts the resume to the connection's handler,
    // which asks the controller to check and connect: with the client started and ready (the core's init),
    // the network check looks the connectivity service up by a hidden name (null), so the
    // controller stays inactive and no connect task starts. The controller's reconnect (what it
    // runs once the network is up) does start the connect task on the handler, pointed at
    // 127.0.0.1; it stops before any socket: CodecUtils.parseUrl splits the address at a hidden
    // separator ("") and throws.
    @Test
    public void connectFromServiceStartStopsAtTheHiddenStrings() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
        PushCore core = PushCore.Holder.getInstance();
        System.setProperty(SDKUrlConfig.ADDRESS_SETTING, "tcp://127.0.0.1:1");

        core.connect();
        shadowOf(core.mainHandler.getLooper()).idle();

        assertTrue(PushConfig.connectionStarted);
        assertFalse(core.connection.isConnected());
        assertNull(ConnectionManager.getInstance().connector);

        PushStateController.restartConnection(true);
        shadowOf(core.mainHandler.getLooper()).runOneTask();

        ConnectTask task = ConnectionManager.getInstance().connector;
        assertNotNull(task);
        for (int i = 0; i < 100 && !task.finished; i++) {
            Thread.sleep(10);
        }
        assertTrue(task.finished);
        assertEquals(IllegalArgumentException.class, task.error.getClass());
        assertEquals(0L, PushConfig.nextDelay);
    }

    // Until the client is logged in the controller lets out only the handshake and login packets: a ping answers -3.
    // A login result (type 20, result 1) handed to its handler (the dispatcher's own path stops before, at the
    // address list's hidden separator) puts the client online, and the ping passes the gate (0: no connection is up)
    @Test
    public void aLoginResultOpensThePacketGate() {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
        PushConfig.isOnline = false;
        assertEquals(-3, PushDispatcher.sendPing());

        ConfigPacket login = new ConfigPacket();
        login.decode(new byte[]{1});
        // the handler's user-log line goes to a buffer of this test's own
        UserLogClient userLog = UserLogClient.getInstance();
        UserLogSink kept = userLog.buffer;
        userLog.buffer = new UserLogBuffer();
        try {
            new InitAction().handle(login);
        } finally {
            userLog.buffer = kept;
        }
        assertTrue(PushConfig.isOnline);
        assertEquals(0, PushDispatcher.sendPing());
    }
}
