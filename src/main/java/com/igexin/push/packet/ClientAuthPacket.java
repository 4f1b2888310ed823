/*
 * Carries four credential strings as packet type 6 and converts them to and from a run of
 * length-prefixed fields. Each field is one length byte followed by its bytes. Both encode and
 * decode use the fixed order appKey, appId, clientId, token, which differs from the constructor's
 * argument order.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

public final class ClientAuthPacket
    extends PushPacket {
    public static final int TYPE = 6;
    public String appId;
    public String appKey;
    public String clientId;
    public String token;

    public ClientAuthPacket() {
        this.packetType = TYPE;
        this.options = 20;
        this.appId = "";
        this.appKey = "";
        this.clientId = "";
        this.token = "";
    }

    /**
     * Null arguments become empty strings, so encode can call getBytes on every field without a
     * null check.
     */
    public ClientAuthPacket(String appId, String appKey, String clientId, String token) {
        this.packetType = TYPE;
        this.options = 20;
        String value;
        if (appId == null) {
            value = "";
        } else {
            value = appId;
        }

        this.appId = value;
        if (appKey == null) {
            value = "";
        } else {
            value = appKey;
        }

        this.appKey = value;
        if (clientId == null) {
            value = "";
        } else {
            value = clientId;
        }

        this.clientId = value;
        if (token == null) {
            value = "";
        } else {
            value = token;
        }

        this.token = value;
    }

    private String getClientId() {
        return this.clientId;
    }

    @Override
    public final byte[] encode() {
        // Bytes come from the platform default charset. The output is the four field lengths plus
        // one length byte each: appKey "ab", appId "c", clientId "" and token "xyz" give 10 bytes,
        // namely 2,a,b,1,c,0,3,x,y,z.
        byte[] keyBytes = this.appKey.getBytes();
        byte[] idBytes = this.appId.getBytes();
        byte[] clientBytes = this.clientId.getBytes();
        byte[] tokenBytes = this.token.getBytes();
        byte[] out = new byte[keyBytes.length + idBytes.length + clientBytes.length + tokenBytes.length + 4];
        out[0] = (byte) keyBytes.length;
        System.arraycopy(keyBytes, 0, out, 1, keyBytes.length);
        int pos = 1 + keyBytes.length;
        out[pos] = (byte) idBytes.length;
        pos = pos + 1;
        System.arraycopy(idBytes, 0, out, pos, idBytes.length);
        pos += idBytes.length;
        out[pos] = (byte) clientBytes.length;
        pos = pos + 1;
        System.arraycopy(clientBytes, 0, out, pos, clientBytes.length);
        pos += clientBytes.length;
        out[pos] = (byte) tokenBytes.length;
        System.arraycopy(tokenBytes, 0, out, pos + 1, tokenBytes.length);
        return out;
    }

    @Override
    public final void decode(byte[] data) {
        String charset = StringDecryptor._se_v1("").intern();

        // A short or malformed array throws inside this block and the exception is swallowed.
        // Fields parsed before the failure keep their new values, and the rest keep their old
        // ones.
        try {
            // Masking with 255 makes a length byte above 127 read as 128 to 255 rather than as a
            // negative number.
            int len = 255 & data[0];
            this.appKey = new String(data, 1, len, charset);
            int pos = len + 1;
            len = 255 & data[pos];
            pos = pos + 1;
            this.appId = new String(data, pos, len, charset);
            pos += len;
            len = 255 & data[pos];
            pos = pos + 1;
            this.clientId = new String(data, pos, len, charset);
            pos += len;
            len = 255 & data[pos];
            this.token = new String(data, pos + 1, len, charset);
        } catch (Exception e) {
        }
    }

    @Override
    public final void clear() {
        // The fields are left null, so new values must be assigned before encode is called again.
        this.appId = null;
        this.appKey = null;
        this.clientId = null;
        this.token = null;
    }
}
