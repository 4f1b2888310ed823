package com.igexin.push.task.packet;

import com.igexin.push.packet.PushPacket;

/**
 * Packet of type 97 read off the connection; the converter hands it its body as it came.
 */
public final class ExtendedPacket extends PushPacket {
    public static final int TYPE = 97;
    public byte[] body;
    // the status the server answers with: the body's first byte, -1 for an empty body
    public int result = -1;

    public ExtendedPacket() {
        packetType = TYPE;
    }

    @Override
    public final void decode(byte[] data) {
        body = data;
        result = data != null && data.length > 0 ? data[0] : -1;
    }

    @Override
    public final byte[] encode() {
        return body;
    }
}
