package com.igexin.push.task.packet;

/**
 * Packet of type 0 read off the connection; the converter hands it its body as it came.
 */
public final class BasicPacket extends RawPacket {
    public static final int TYPE = 0;

    public BasicPacket() {
        super(TYPE);
    }
}
