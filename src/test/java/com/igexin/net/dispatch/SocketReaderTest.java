package com.igexin.net.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.task.api.Job;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.codec.PushMessageCodec;
import com.igexin.push.packet.AckPacket;
import com.igexin.push.server.PushServerStandIn;

import java.net.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketReaderTest {

    // The server stand-in pushes a packet on the client's connection: the client's socket reader
    // decodes it with the client's codec chain and queues it as a job, which the scheduler hands to its handlers. When
    // the server goes away the reader ends failed (its error text, a hidden string, is empty).
    @Test
    public void pushedPacketIsReadAndQueued() throws Exception {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        final List<Job> handled = new CopyOnWriteArrayList<>();
        scheduler.addTask(new TaskHandler() {
            @Override
            public long getId() {
                return 7001L;
            }

            @Override
            public boolean handle(Job job) {
                return job instanceof AckPacket && handled.add(job);
            }
        });
        try (PushServerStandIn server = new PushServerStandIn();
             Socket socket = new Socket("127.0.0.1", server.port())) {
            assertTrue(server.awaitClient(2000));
            SocketReader reader = new SocketReader(new PacketReader(socket.getInputStream()), PushMessageCodec.createCodec());
            assertTrue(scheduler.addTask(reader, true));

            AckPacket ack = new AckPacket();
            ack.timestamp = 1700000000123L;
            server.push(ack);
            Job job = null;
            for (int i = 0; i < 200 && job == null; i++) {
                Thread.sleep(10);
                scheduler.drainTasks();
                job = handled.isEmpty() ? null : handled.get(0);
            }
            assertTrue(job instanceof AckPacket);
            assertEquals(1700000000123L, ((AckPacket) job).timestamp);

            server.close();
            for (int i = 0; i < 200 && !reader.finished; i++) {
                Thread.sleep(10);
            }
            assertTrue(reader.finished);
            assertEquals(TransportTask.State.FAILED, reader.state);
            assertEquals("", reader.errorMessage);
        }
    }
}
