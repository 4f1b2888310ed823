/*
 * Builds the outgoing handshake (packet type 96) from a client name, key material and a time-based
 * digest. It also parses the reply into a version, a name, a payload and a session id. The
 * constructor sets bit 0x10 in headerFlags on top of the base default.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.push.util.SecurityHelper;

public final class HandshakePacket
        extends PushPacket {
    public static final int TYPE = 96;
    public String clientName;
    private byte[] payload;
    private String sessionId;
    private byte version;

    public HandshakePacket() {
        packetType = TYPE;
        options = 4;
        headerFlags = (byte) (headerFlags | 0x10);
    }

    /**
     * Returns an empty string instead of throwing when the charset or the byte range is invalid.
     */
    private static String decodeString(byte[] data, int offset, int len) {
        try {
            return new String(data, offset, len, StringDecryptor._se_v1("").intern());
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void decode(byte[] data) {
        // The reply is a version byte, then three fields that each have a one-byte unsigned
        // length. Any exception stops parsing and leaves the remaining fields unchanged.
        try {
            int pos = 0;
            this.version = data[pos++];
            int len = data[pos++] & 0x000000ff; // 255
            this.clientName = decodeString(data, pos, len);

            pos = pos + len;
            len = 0x000000ff & data[pos]; // 255
            this.payload = new byte[len];
            System.arraycopy(data, pos + 1, payload, 0, len);

            pos += len + 1;
            len = 0x000000ff & data[pos]; // 255
            this.sessionId = decodeString(data, pos + 1, len);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final byte[] encode() {
        byte[] nameBytes = this.clientName.getBytes(); // string to bytes
        // The digest input is derived from the current time in whole seconds.
        byte[] hashedBytes = SecurityHelper.digestInput(CodecUtils.emptyBytes((int) (System.currentTimeMillis() / 1000L)));

        byte[] keyBytes = SecurityHelper.getKeyMaterial();

        // The layout is a zero byte, a name length byte, the name, a 2-byte key length, the key, a
        // hash length byte, then the hash. A 3-byte name, a 16-byte key and a 20-byte hash give 3
        // + 2 + 2 + 16 + 1 + 20 = 44 bytes.
        int len = nameBytes.length + 2 + 2 + keyBytes.length + 1 + hashedBytes.length;
        byte[] out = new byte[len];
        out[0] = (byte) 0;
        out[1] = (byte) nameBytes.length;

        int pos = 2 + CodecUtils.copyBytes(nameBytes, 0, out, 2, nameBytes.length);
        pos += CodecUtils.writeShort((short) keyBytes.length, out, pos);
        pos += CodecUtils.copyBytes(keyBytes, 0, out, pos, keyBytes.length);
        out[pos] = (byte) hashedBytes.length;

        CodecUtils.copyBytes(hashedBytes, 0, out, pos + 1, hashedBytes.length);

        return out;
    }

}
