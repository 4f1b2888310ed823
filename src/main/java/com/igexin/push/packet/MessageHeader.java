package com.igexin.push.packet;

/**
 * The frame header the codec reads and writes: magic, lengths, command, the flags byte split into
 * its compress (0xc0), encrypt (0x30) and extra (0x0f) bits, options, and the signature block.
 */
public class MessageHeader {
    public int magic;
    public int headerLength;
    public int command;
    public int flags;
    public byte compressFlag;
    public int encryptFlag;
    public int extraFlag;
    public int bodyFlag;
    public int options;
    public int firstOption;
    public int secondOption;
    public int thirdOption;
    public int fourthOption;
    public int sequence;
    public int timestamp;
    public byte[] signature;
    public int signatureLength;

    public final void setType(int typeFlags) {
        this.compressFlag = (byte) (typeFlags & 0xc0);
        this.encryptFlag = typeFlags & 0x30;
        this.extraFlag = typeFlags & 0x0f;
    }
}
