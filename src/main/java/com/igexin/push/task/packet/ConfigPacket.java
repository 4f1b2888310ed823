package com.igexin.push.task.packet;

/**
 * Packet of type 20 read off the connection; the converter hands it its body as it came.
 */
public final class ConfigPacket extends ResultPacket {
    public static final int TYPE = 20;

    public ConfigPacket() {
        super(TYPE);
    }
}
