/*
 * Base type for the packet classes. Each subclass sets packetType, and often options, in its
 * constructor, and implements encode and decode for its body bytes. The static helpers map between
 * a charset name and the small code that subclasses keep in the low six bits of a header byte.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.base.core.scheduler.BaseTask;

/**
 * 推送协议消息基类
 */
public abstract class PushPacket extends BaseTask {

    public byte options;
    public int packetType;
    /**
     * Subclasses may add bits to this default; the handshake packet ORs in 0x10.
     */
    public byte headerFlags = 0x0b;

    @Override
    public final int getType() {
        return packetType;
    }

    public abstract void decode(byte[] data);
    public abstract byte[] encode();

    @Override
    public void clear() {
    }

    /**
     * 0xc0 equals the 192 that subclasses compare flags against when they choose raw byte
     * payloads.
     */
    public static final int RAW_PAYLOAD_FLAG = 0xc0;
    public static final int TYPE_CODE_1 = 1;
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_16 = 16;
    public static final int TYPE_CODE_17 = 17;
    public static final int TYPE_CODE_25 = 25;
    public static final int TYPE_CODE_26 = 26;
    public static final int TYPE_CODE_27 = 27;
    public static final int TYPE_CODE_33 = 33;

    public static String typeNameOf(byte typeCode) {
        String code = StringDecryptor._se_v1("").intern();
        // Masking with 0x3f drops the two flag bits, so a byte such as 0xC2 maps the same as code
        // 2. A code with no case returns the fallback name.
        switch (typeCode & 0x3f) {
            case 2:
                return StringDecryptor._se_v1("").intern();
            case 16:
                return StringDecryptor._se_v1("").intern();
            case 17:
                return StringDecryptor._se_v1("").intern();
            case 25:
                return StringDecryptor._se_v1("").intern();
            case 26:
                return StringDecryptor._se_v1("").intern();
            case 27:
                return StringDecryptor._se_v1("").intern();
            case 33:
                return StringDecryptor._se_v1("").intern();
        }
        return code;
    }

    /**
     * The checks run in order and the first match wins. An unmatched name yields 1, and a null
     * name throws NullPointerException because equals is called on it.
     */
    public static int toTypeCode(String typeName) {
        if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 1;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 2;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 16;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 17;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 25;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 26;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 27;
        } else if (typeName.equals(StringDecryptor._se_v1("").intern())) {
            return 33;
        } else {
            return 1;
        }
    }

}
