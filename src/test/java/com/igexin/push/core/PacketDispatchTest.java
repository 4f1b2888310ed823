package com.igexin.push.core;

import static org.junit.Assert.assertEquals;

import com.getui.gtc.base.GtcProvider;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.task.packet.BasicPacket;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// After PushService's start, a packet the connection read (queued on the scheduler as the socket reader queues it)
// reaches the dispatcher, which hands it to the handler of its type: the server's heartbeat answer starts the
// reconnect back-off over
@RunWith(RobolectricTestRunner.class)
public class PacketDispatchTest {

    @Test
    public void readPacketReachesItsHandlerThroughTheDispatcher() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
        PushConfig.reconnectDelay = 20000L;

        TaskScheduler.getInstance().addJob(new BasicPacket());
        // the scheduler's own dispatcher thread may take the job first
        for (int i = 0; i < 200 && PushConfig.reconnectDelay != 0L; i++) {
            TaskScheduler.getInstance().drainTasks();
            Thread.sleep(10);
        }

        assertEquals(0L, PushConfig.reconnectDelay);
    }
}
