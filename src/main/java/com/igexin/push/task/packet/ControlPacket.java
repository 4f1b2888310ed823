package com.igexin.push.task.packet;

import com.igexin.push.packet.PushPacket;

/**
 * Packet of type 37 read off the connection; the converter hands it its body as it came.
 */
public final class ControlPacket extends PushPacket {
    public static final int TYPE = 37;
    public byte[] body;

    public ControlPacket() {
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
