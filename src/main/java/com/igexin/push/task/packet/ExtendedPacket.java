package com.igexin.push.task.packet;

/**
 * Packet of type 97 read off the connection; the converter hands it its body as it came.
 */
public final class ExtendedPacket extends ResultPacket {
    public static final int TYPE = 97;

    public ExtendedPacket() {
        super(TYPE);
    }
}
