package com.igexin.push.task.packet;

import com.igexin.push.packet.PushPacket;

/**
 * Packet of type 0 read off the connection; the converter hands it its body as it came.
 */
public final class BasicPacket extends PushPacket {
    public static final int TYPE = 0;
    public byte[] body;

    public BasicPacket() {
        packetType = TYPE;
    }

    @Override
    public final void decode(byte[] data) {
        body = data;
    }

    @Override
    public final byte[] encode() {
        return body;
    }
}
