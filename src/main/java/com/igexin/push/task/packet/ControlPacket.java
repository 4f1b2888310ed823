package com.igexin.push.task.packet;

/**
 * Packet of type 37 read off the connection; the converter hands it its body as it came.
 */
public final class ControlPacket extends RawPacket {
    public static final int TYPE = 37;

    public ControlPacket() {
        super(TYPE);
    }
}
