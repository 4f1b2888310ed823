// Stand-in for the push server the client connects to, which can't be had here. It listens on
// 127.0.0.1 only (an ephemeral port), accepts one client connection, reads the client's frames
// with the client's own codec chain (PushMessageCodec.createCodec(): frame codec + packet
// converter) and can send a push packet: a frame in the layout that chain decodes (command 7, no
// signature, plain body), whose body is the packet's own encode().
package com.igexin.push.server;

import com.igexin.base.core.task.api.Job;
import com.igexin.net.codec.Callback;
import com.igexin.net.codec.CodecUtils;
import com.igexin.net.dispatch.PacketReader;
import com.igexin.push.codec.PushMessageCodec;
import com.igexin.push.packet.PushPacket;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PushServerStandIn implements Closeable {
    private static final int MAGIC = 0x73ea68fb;
    private static final int COMMAND = 7;

    private final ServerSocket server;
    private final Callback codec = PushMessageCodec.createCodec();
    private final CountDownLatch accepted = new CountDownLatch(1);
    private final List<Job> received = new CopyOnWriteArrayList<>();
    private final Thread acceptThread;
    private volatile Socket client;
    private int sequence = (int) (System.currentTimeMillis() / 1000);

    public PushServerStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::serve, "push-server-stand-in");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    // the address to hand the client's address setting
    public String address() {
        return "tcp://127.0.0.1:" + server.getLocalPort();
    }

    public int port() {
        return server.getLocalPort();
    }

    public boolean awaitClient(long millis) throws InterruptedException {
        return accepted.await(millis, TimeUnit.MILLISECONDS);
    }

    // packets read off the client's connection, in order
    public List<Job> received() {
        return received;
    }

    // sends the packet to the connected client
    public synchronized void push(PushPacket packet) throws IOException {
        byte[] body = packet.encode();
        int bodyLength = body == null ? 0 : body.length;
        // as the client's codec: a frame has a body part when its packet type is above 0
        boolean hasBody = packet.packetType > 0;
        byte[] frame = new byte[11 + (hasBody ? 11 + bodyLength : 0)];
        CodecUtils.writeInt(MAGIC, frame, 0);
        frame[4] = (byte) 11;
        frame[5] = (byte) COMMAND;
        frame[6] = 0;
        frame[7] = (byte) (hasBody ? 1 : 0);
        // no security block, no options, no signature
        frame[8] = 0;
        frame[9] = 0;
        frame[10] = 0;
        if (hasBody) {
            int pos = 11;
            pos += CodecUtils.writeInt(++sequence, frame, pos);
            pos += CodecUtils.writeInt((int) (System.currentTimeMillis() / 1000), frame, pos);
            pos += CodecUtils.writeShort(bodyLength, frame, pos);
            frame[pos++] = (byte) packet.packetType;
            if (bodyLength > 0) {
                CodecUtils.copyBytes(body, 0, frame, pos, bodyLength);
            }
        }
        OutputStream out = client.getOutputStream();
        out.write(frame);
        out.flush();
    }

    private void serve() {
        try {
            client = server.accept();
            accepted.countDown();
            PacketReader reader = new PacketReader(client.getInputStream());
            while (!client.isClosed()) {
                Job job = codec.parse(null, reader);
                if (job != null) {
                    received.add(job);
                }
            }
        } catch (Exception ignored) {
            // connection closed or a frame the codec could not read: the stand-in stops reading
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
