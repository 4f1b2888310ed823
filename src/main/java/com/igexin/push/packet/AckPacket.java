/*
 * Serialises and parses packet type 5, which carries a timestamp and optionally a text in a named
 * charset. The first byte packs several values, so encode and decode must agree on them. Bit 0x40
 * holds urgent, bit 0x80 holds hasText, and the low six bits hold the charset code from
 * toTypeCode, which typeNameOf turns back into a name.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.log.LogHelper;

public final class AckPacket
        extends PushPacket
{
    public static final int TYPE = 5;
    public String charset;
    public boolean hasText;
    public String text;
    public long timestamp;
    public boolean urgent;

    public AckPacket()
    {
        packetType = TYPE;
    }

    @Override
    public final byte[] encode()
    {
        byte header;
        // Bit 0x40 stands for urgent, and decode reads it back from that same bit.
        if (urgent) {
            header = 64;
        } else {
            header = 0;
        }
        boolean hasText = this.hasText;
        int index = 1;
        byte[] textBytes = null;
        int textLen;
        int pos;
        // With text, the layout is header, a 2-byte length, the text bytes, then the 8-byte
        // timestamp. For example, 5 text bytes give 3 + 5 + 8 = 16 bytes, while no text gives 1 +
        // 8 = 9.
        if (hasText) {
            byte flagged = (byte) (header | 0x80);
            pos = 3;
            try
            {
                textBytes = text.getBytes(charset);
                textLen = textBytes.length;
                pos = textLen + 3;
            } catch (Exception e) {
                textLen = 0;
            }
            header = (byte) (flagged | toTypeCode(charset));
        } else {
            textLen = 0;
            pos = 1;
        }
        pos += 8;

        byte[] retBytes = new byte[pos];
        retBytes[0] = header;

        if (this.hasText) {
            index = CodecUtils.writeShort(textLen, retBytes, 1) + 1;
            if (textBytes != null) {
                index = CodecUtils.copyBytes(textBytes, 0, retBytes, 3, textLen) + 3;
            }
        }
        CodecUtils.writeLong(timestamp, retBytes, index);
        return retBytes;
    }

    @Override
    public final void decode(byte[] data)
    {
        byte status = data[0];
        int pos = 1;
        urgent = (status & 0x40) != 0;
        boolean textFlag;
        if ((status & 0x80) != 0) {
            textFlag = true;
        } else {
            textFlag = false;
        }
        hasText = textFlag;

        if (textFlag)
        {
            charset = typeNameOf(status);

            int textLen = CodecUtils.readUnsignedShort(data, 1);
            // Skips the header byte and the 2-byte length to land on the timestamp; 4 text bytes
            // put it at offset 7.
            pos = 1 + (textLen + 2);
            try {
                text = new String(data, 3, textLen, charset);
            } catch (Exception ignored) {
            }
        }
        // The timestamp is optional in the input, so a packet that ends after the text leaves the
        // old timestamp in place.
        if (data.length > pos) {
            this.timestamp = CodecUtils.readLong(data, pos);
            LogHelper.log(new StringBuilder(StringDecryptor._se_v1("").intern()).append(this.timestamp).toString());
        }
    }

    @Override
    public final void clear()
    {
        text = null;
        charset = null;
    }
}
