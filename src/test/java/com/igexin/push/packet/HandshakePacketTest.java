package com.igexin.push.packet;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.igexin.net.codec.Callback;
import com.igexin.net.codec.CodecUtils;
import com.igexin.push.codec.PushMessageCodec;
import com.igexin.push.util.SecurityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandshakePacketTest {

    // Logging in starts with the handshake: the client's security keys are there, but the
    // handshake's time digest uses an algorithm whose name is a hidden string, so the digest is
    // null and encoding the handshake stops there, before any frame is written.
    @Test
    public void handshakeStopsAtTheHiddenDigestName() {
        final Callback codec = PushMessageCodec.createCodec();
        final HandshakePacket handshake = new HandshakePacket();
        handshake.clientName = "client";

        assertTrue(SecurityHelper.isAvailable());
        assertNull(SecurityHelper.digestInput(CodecUtils.emptyBytes(1)));
        assertThrows(NullPointerException.class, () -> codec.encode(null, handshake));
    }
}
