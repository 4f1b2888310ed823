package com.igexin.push.task.packet;

import com.igexin.push.packet.PushPacket;

/**
 * A packet read off the connection whose body the converter hands on as it came; its type is its class's.
 */
public abstract class RawPacket extends PushPacket {
    public byte[] body;

    RawPacket(int type) {
        packetType = type;
    }

    @Override
    public void decode(byte[] data) {
        body = data;
    }

    @Override
    public final byte[] encode() {
        return body;
    }
}
