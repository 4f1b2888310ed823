/*
 * Encodes and decodes packet type 26 using the same byte layout as PushMessage2. The layout is a
 * 2-byte id, then a byte with flags in its top two bits and the charset code in its low six, then
 * an 8-byte timestamp. A length-prefixed topic comes next, then a payload and extra bytes with
 * 7-bits-per-byte length prefixes, and finally a length-prefixed tag. Unlike PushMessage2, the
 * constructor leaves options at its default and encode never changes options.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;

public class ReplyMessage
    extends PushPacket {
    private static final String LOG_TAG = "com.igexin.push.c.c.n";
    public static final int TYPE = 26;

    /**
     * After decode this holds only 0, 64, 128 or 192, since only the top two bits of byte 2 are
     * kept.
     */
    public int flags;
    public String charset = StringDecryptor._se_v1("").intern();
    /**
     * tag has no default, so it must be set before encode; a null tag throws inside the try and
     * encode returns null.
     */
    public String tag;
    public Object payload;
    public Object extraData;
    public int messageId;
    public long timestamp;
    public String topic;

    public ReplyMessage() {
        packetType = TYPE;
    }

    @Override
    public final byte[] encode() {
        byte[] out = null;

        // Exceptions are swallowed, so a failure before the array is allocated returns null.
        try {
            byte[] topicBytes = this.topic.getBytes(charset);
            byte[] tagBytes = tag.getBytes(charset);
            byte[] payloadBytes;
            // An empty string means no payload. Flags of 192 require a byte[], and any other flags
            // require a String.
            if (!"".equals(payload)) {
                if (isFlag192()) {
                    payloadBytes = (byte[]) payload;
                } else {
                    payloadBytes = ((String) payload).getBytes(charset);
                }
            } else {
                payloadBytes = null;
            }

            byte[] extraBytes = null;
            if (extraData != null) {
                extraBytes = (byte[]) extraData;
            }

            int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
            int extraLen = extraBytes == null ? 0 : extraBytes.length;
            byte[] payloadLenBytes = CodecUtils.encodeVarint(payloadLen);
            byte[] extraLenBytes = CodecUtils.encodeVarint(extraLen);
            // Take a 3-byte topic, no payload and no extra with one-byte length prefixes, and a
            // 2-byte tag. The size is 13 + 3 + 1 + 0 + 1 + 0 + 2 = 20 bytes.
            out = new byte[13 + topicBytes.length + payloadLenBytes.length + payloadLen + extraLenBytes.length + extraLen + tagBytes.length];
            CodecUtils.writeShort(this.messageId, out, 0);
            out[2] = (byte) (flags | toTypeCode(charset));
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

        return out;
    }

    @Override
    public final void decode(byte[] data) {
        int pos = 0;
        messageId = CodecUtils.readUnsignedShort(data, 0);
        // The top two bits become flags, and typeNameOf ignores them, mapping the low six bits to
        // the charset name.
        flags = data[pos + 2] & 192;
        this.charset = typeNameOf(data[pos + 2]);
        timestamp = CodecUtils.readLong(data, pos + 3);
        int count = 255 & data[pos + 11];

        try {
            topic = new String(data, pos + 12, count, charset);
        } catch (Exception e) {
            // Unlike the other text fields, a topic that cannot be decoded becomes empty instead
            // of keeping its old value.
            topic = "";
        }

        // Moves past the 12 fixed bytes and the topic to the payload length prefix.
        pos = 12 + count;

        count = 0;
        int len = 0;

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

        // After the loop pos rests on the last prefix byte. A single byte 0x07 gives length 7, and
        // this step moves to the payload.
        ++pos;
        // Throws IndexOutOfBoundsException out of decode when the length is negative or larger
        // than the bytes left.
        len = checkLength(count, pos, data.length);
        if (count > 0) {
            if (isFlag192()) {
                byte[] raw = new byte[len];
                payload = raw;
                System.arraycopy(data, pos, raw, 0, len);
            } else {
                try {
                    payload = new String(data, pos, len, charset);
                } catch (Exception e) {
                }
            }
        }

        pos += len;
        count = 0;
        len = 0;

        while (true) {
            count |= data[pos] & 127;
            if ((data[pos] & 128) == 0) {
                break;
            }

            count <<= 7;
            ++pos;
        }

        ++pos;
        len = checkLength(count, pos, data.length);
        // A zero extra length leaves extraData as it was.
        if (count > 0) {
            byte[] raw = new byte[len];
            extraData = raw;
            System.arraycopy(data, pos, raw, 0, len);
            pos += len;
        }

        // The tag length byte is read only if bytes remain; otherwise tag keeps its previous
        // value.
        if (data.length > pos) {
            len = 255 & data[pos];
            ++pos;

            try {
                tag = new String(data, pos, len, charset);
            } catch (Exception e) {
            }
        }
    }

    private static int checkLength(int len, int pos, int total) {
        if (len < 0 || len > total - pos) {
            throw new IndexOutOfBoundsException("length " + len + " at " + pos + " exceeds " + total);
        }
        return len;
    }

    @Override
    public final void clear() {
        this.topic = null;
        this.extraData = null;
        this.payload = null;
        this.charset = null;
    }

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

    /**
     * This is an equality test, true only when flags is exactly 128 and not for 192, even though
     * 192 also has that bit set.
     */
    public final boolean isFlag128() {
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
