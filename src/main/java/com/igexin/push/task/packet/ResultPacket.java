package com.igexin.push.task.packet;

/**
 * A raw packet that answers with a status: the body's first byte, -1 for an empty body.
 */
public abstract class ResultPacket extends RawPacket {
    public int result = -1;

    ResultPacket(int type) {
        super(type);
    }

    @Override
    public final void decode(byte[] data) {
        super.decode(data);
        result = data != null && data.length > 0 ? data[0] : -1;
    }
}
