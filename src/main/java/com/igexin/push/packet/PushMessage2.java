/*
 * Encodes and decodes packet type 25: a message with an id, a timestamp, a topic, a payload,
 * optional extra bytes and a tag. Byte 2 holds the flags in its top two bits and the charset code
 * in its low six. The flags decide whether the payload is raw bytes (192) or text in that charset.
 * Payload and extra lengths use a prefix of 7 bits per byte, while topic and tag use one unsigned
 * length byte.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.push.config.PushConfig;

public class PushMessage2
    extends PushPacket {
    public static final int TYPE = 25;
    public int messageId;
    public String topic;
    public String tag = "";
    public Object payload;
    public Object extraData;
    public String charset = StringDecryptor._se_v1("").intern();
    public long timestamp;
    public int flags;
    public String sessionToken = StringDecryptor._se_v1("").intern();
    public String sessionLabel = StringDecryptor._se_v1("").intern();
    public String sessionKey = StringDecryptor._se_v1("").intern();

    public PushMessage2() {
        packetType = TYPE;
        options = 20;
    }

    @Override
    public final byte[] encode() {
        byte[] out = null;

        // Any exception is swallowed. If it happens before the array is allocated, the method
        // returns null.
        try {
            byte[] topicBytes = this.topic.getBytes(this.charset);
            byte[] payloadBytes;
            // An empty-string payload encodes as length 0. With flags 192 the payload must be a
            // byte[], and otherwise a String; extraData must be a byte[]. Any other type makes the
            // cast throw, and the result is null.
            if (!"".equals(this.payload)) {
                if (this.isFlag192()) {
                    payloadBytes = (byte[]) this.payload;
                } else {
                    payloadBytes = ((String) this.payload).getBytes(this.charset);
                }
            } else {
                payloadBytes = null;
            }

            byte[] extraBytes = null;
            if (this.extraData != null) {
                extraBytes = (byte[]) this.extraData;
            }

            byte[] tagBytes = this.tag.getBytes(this.charset);
            int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
            int extraLen = extraBytes == null ? 0 : extraBytes.length;
            byte[] payloadLenBytes = CodecUtils.encodeVarint(payloadLen);
            byte[] extraLenBytes = CodecUtils.encodeVarint(extraLen);
            // The 13 fixed bytes are 2 for the id, 1 for flags and charset, 8 for the timestamp, 1
            // for the topic length and 1 for the tag length. Take a 4-byte topic and a 5-byte
            // payload, one-byte length prefixes, no extra and an empty tag: these need 13 + 4 + 1
            // + 5 + 1 + 0 = 24 bytes.
            out = new byte[13 + topicBytes.length + payloadLenBytes.length + payloadLen + extraLenBytes.length + extraLen + tagBytes.length];
            CodecUtils.writeShort(this.messageId, out, 0);
            out[2] = (byte) (this.flags | toTypeCode(this.charset));
            CodecUtils.writeLong(this.timestamp, out, 3);
            out[11] = (byte) topicBytes.length;
            int pos = 12 + CodecUtils.copyBytes(topicBytes, 0, out, 12, topicBytes.length);
            pos += CodecUtils.copyBytes(payloadLenBytes, 0, out, pos, payloadLenBytes.length);
            if (payloadLen > 0) {
                pos += CodecUtils.copyBytes(payloadBytes, 0, out, pos, payloadLen);
            }

            pos += CodecUtils.copyBytes(extraLenBytes, 0, out, pos, extraLenBytes.length);
            if (extraLen > 0) {
                pos += CodecUtils.copyBytes(extraBytes, 0, out, pos, extraLen);
            }

            out[pos] = (byte) tagBytes.length;
            CodecUtils.copyBytes(tagBytes, 0, out, pos + 1, tagBytes.length);
        } catch (Exception e) {
        }

        // Sets bit 128 of options once the encoded size reaches PushConfig.largePacketThreshold.
        // Smaller packets keep whatever options already held.
        if (out != null && out.length >= PushConfig.largePacketThreshold) {
            this.options = (byte) (this.options | 128);
        }

        return out;
    }

    @Override
    public final void decode(byte[] data) {
        int pos = 0;
        messageId = CodecUtils.readUnsignedShort(data, pos);
        pos += 2;
        // Only the top two bits are flags. typeNameOf masks the low six to get the charset, and
        // the post-increment moves past this byte.
        flags = 192 & data[pos];

        this.charset = typeNameOf(data[pos++]);
        timestamp = CodecUtils.readLong(data, pos);
        pos += 8;
        int topicLen = 255 & data[pos++];

        try {
            this.topic = new String(data, pos, topicLen, charset);
        } catch (Exception e) {
        }

        pos += topicLen;

        int count = 0;
        int payloadLen = 0;

        // length prefix: 7 bits per byte, high bit set while more bytes follow
        while (true) {
            count |= data[pos] & 127;
            if ((data[pos] & 128) == 0) {
                break;
            } else {
                count <<= 7;
                ++pos;
            }
        }

        // The loop leaves pos on the last length byte. For example, 0x81 0x05 gives 1, which is
        // shifted to 128 and then ORed to 133; this step then moves to the first payload byte.
        ++pos;
        // checkLength throws IndexOutOfBoundsException, which is not caught here, when the length
        // is negative or runs past the end of the array.
        payloadLen = checkLength(count, pos, data.length);
        if (count > 0) {
            // isFlag192 tests the flags just read, so 192 produces a byte[] copy and any other
            // value produces a String. A String that fails to decode leaves the old payload.
            if (this.isFlag192()) {
                byte[] raw = new byte[payloadLen];
                payload = raw;
                System.arraycopy(data, pos, raw, 0, payloadLen);
            } else {
                try {
                    payload = new String(data, pos, payloadLen, charset);
                } catch (Exception e) {
                }
            }
        }

        pos += payloadLen;

        count = 0;
        payloadLen = 0;

        // The extra block uses the same length prefix. A length of 0 leaves extraData with its
        // previous value.
        while (true) {
            count |= data[pos] & 127;
            if ((data[pos] & 128) == 0) {
                break;
            }

            count <<= 7;
            ++pos;
        }

        ++pos;
        payloadLen = checkLength(count, pos, data.length);
        if (count > 0) {
            byte[] raw = new byte[payloadLen];
            extraData = raw;
            System.arraycopy(data, pos, raw, 0, payloadLen);
            pos += payloadLen;
        }

        // The tag is optional. If no bytes remain, it keeps its previous value, which starts as
        // the empty string.
        if (data.length > pos) {
            payloadLen = 255 & data[pos];
            ++pos;

            try {
                tag = new String(data, pos, payloadLen, charset);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compares the length with the bytes left after pos, so a length that does not fit fails with
     * a message giving the length, the offset and the total.
     */
    private static int checkLength(int len, int pos, int total) {
        if (len < 0 || len > total - pos) {
            throw new IndexOutOfBoundsException("length " + len + " at " + pos + " exceeds " + total);
        }
        return len;
    }

    @Override
    public final void clear() {
        // After clear, encode throws inside its try and returns null until topic and charset are
        // set again.
        this.topic = null;
        this.payload = null;
        this.extraData = null;
        this.charset = null;
    }

    /**
     * These methods test flags for equality, not for single bits, so flags of 192 makes only
     * isFlag192 true.
     */
    private boolean isFlag64() {
        boolean result;
        if (this.flags == 64) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private void setFlag64() {
        this.flags = 64;
    }

    private boolean isFlag128() {
        boolean result;
        if (this.flags == 128) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private void setFlag128() {
        this.flags = 128;
    }

    private boolean isFlag192() {
        boolean result;
        if (this.flags == 192) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private void setFlag192() {
        this.flags = 192;
    }
}
