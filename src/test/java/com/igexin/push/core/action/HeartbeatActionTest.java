package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.push.codec.PacketConverter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.packet.PushMessage;
import com.igexin.push.task.packet.BasicPacket;
import com.igexin.push.task.packet.ConfigPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The server's heartbeat answer (type 0, as the converter reads it off a frame) tells the client the connection is
// sound: the reconnect back-off starts over; another packet leaves it
@RunWith(RobolectricTestRunner.class)
public class HeartbeatActionTest {
    private static Object read(int type) {
        PushMessage frame = new PushMessage();
        frame.command = 7;
        frame.bodyType = (byte) type;
        frame.setPayload(new byte[]{1});
        return new PacketConverter("", null).decode(frame);
    }

    @Test
    public void heartbeatAnswerStartsTheBackOffOver() {
        Object heartbeat = read(0);
        assertTrue(heartbeat instanceof BasicPacket);
        PushConfig.reconnectDelay = 20000L;
        assertTrue(new HeartbeatAction().handle(read(ConfigPacket.TYPE)));
        assertEquals(20000L, PushConfig.reconnectDelay);
        assertTrue(new HeartbeatAction().handle(heartbeat));
        assertEquals(0L, PushConfig.reconnectDelay);
    }
}
