/*
 * Binary form of the client info exchanged with the server: an 8-byte session id followed by
 * appId, cid and token, each preceded by a one-byte length. decode fills the public fields from
 * received bytes, and input that ends early leaves the later fields at their empty defaults.
 * encode writes the same layout, but omits cid and token entirely when either is empty.
 */
package com.igexin.push.packet;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;

public final class ClientInfoMessage extends PushPacket {
    /**
     * Packet type code, written into packetType by the constructor.
     */
    public static final int TYPE = 9;
    public String appId;
    public String cid;
    public long sessionId;
    public String token;

    public ClientInfoMessage() {
        this.appId = "";
        this.cid = "";
        this.token = "";
        this.packetType = TYPE;
    }

    /**
     * Any failure, such as an offset or length past the array end, yields an empty string instead
     * of an exception.
     */
    private static String decodeString(byte[] data, int offset, int length) {
        try {
            return new String(data, offset, length, StringDecryptor._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    // Layout: 8-byte session id, then appId, cid and token, each prefixed by a one-byte length
    @Override
    public final void decode(byte[] data) {
        this.sessionId = CodecUtils.readLong(data, 0);
        // offset always points at the next length byte; for example, an appId of length 3 occupies
        // 9 to 11 and puts cid's length byte at 12.
        int offset = 9;
        // With exactly 8 bytes there is no appId length byte, so offset becomes 8, the later
        // checks fail, and cid and token stay empty.
        if(data.length > 8) {
            // Masking with 255 reads the length as unsigned, giving 0 to 255.
            int length = data[8] & 255;
            if(length > 0) {
                this.appId = ClientInfoMessage.decodeString(data, 9, length);
                offset = 9 + length;
            }
        }
        else {
            offset = 8;
        }

        if(data.length > offset) {
            int start = offset + 1;
            int length = data[offset] & 255;
            if(length > 0) {
                this.cid = ClientInfoMessage.decodeString(data, start, length);
                // A zero length still consumes its length byte, so the token's length is read from
                // the next byte.
                offset = length + start;
            }
            else {
                offset = start;
            }
        }

        if(data.length > offset) {
            int start = offset + 1;
            int length = data[offset] & 255;
            if(length > 0) {
                // Token is the last field, so offset is not advanced past it.
                this.token = ClientInfoMessage.decodeString(data, start, length);
            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] packet;
        int appIdOffset = 9;
        byte[] appIdBytes;
        // The full layout is written only when cid and token are both non-empty.
        if(!TextUtils.isEmpty(this.cid) && !TextUtils.isEmpty(this.token)) {
            appIdBytes = this.appId.getBytes();
            byte[] cidBytes = this.cid.getBytes();
            byte[] tokenBytes = this.token.getBytes();
            // The size is 8 session bytes, plus three length bytes, plus the three string byte
            // counts; for example, appId 2, cid 3 and token 4 bytes give 20.
            packet = new byte[appIdBytes.length + 8 + cidBytes.length + tokenBytes.length + 1 + 1 + 1];
            CodecUtils.writeLong(this.sessionId, packet, 0);
            packet[8] = ((byte)appIdBytes.length);
            System.arraycopy(appIdBytes, 0, packet, 9, appIdBytes.length);
            int offset = appIdBytes.length + 9;
            packet[offset] = ((byte)cidBytes.length);
            System.arraycopy(cidBytes, 0, packet, offset + 1, cidBytes.length);
            offset = offset + 1 + cidBytes.length;
            packet[offset] = ((byte)tokenBytes.length);
            System.arraycopy(tokenBytes, 0, packet, offset + 1, tokenBytes.length);
        }
        else {
            appIdBytes = this.appId.getBytes();
            // Short form: 8 session bytes, one length byte and appId; decoding it leaves cid and
            // token empty.
            packet = new byte[appIdBytes.length + 8 + 1];
            CodecUtils.writeLong(this.sessionId, packet, 0);
            // appIdOffset - 1 is index 8, the same length slot the full form uses.
            packet[appIdOffset - 1] = ((byte)appIdBytes.length);
            System.arraycopy(appIdBytes, 0, packet, appIdOffset, appIdBytes.length);
        }

        return packet;
    }
}
