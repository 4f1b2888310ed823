package com.igexin.push.packet;

/**
 * One frame of the push connection as the codec sees it: the command it came under, the header
 * flags and options, and the body (its type byte and payload).
 */
public class PushMessage {
    public int command;
    public byte flags;
    public byte options;
    public int encryptFlag;
    public byte bodyType;
    public int payloadLength;
    public byte[] payload;
    public int extraData;

    public final void setPayload(byte[] data) {
        this.payload = data;
        this.payloadLength = data == null ? 0 : data.length;
    }
}
