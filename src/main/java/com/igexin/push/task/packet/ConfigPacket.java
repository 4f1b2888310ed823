package com.igexin.push.task.packet;

import com.igexin.push.packet.PushPacket;

/**
 * Packet of type 20 read off the connection; the converter hands it its body as it came.
 */
public final class ConfigPacket extends PushPacket {
    public static final int TYPE = 20;
    public byte[] body;

    public ConfigPacket() {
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
