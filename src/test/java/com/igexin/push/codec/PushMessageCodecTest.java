package com.igexin.push.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.task.api.Job;
import com.igexin.net.codec.Callback;
import com.igexin.net.codec.CodecUtils;
import com.igexin.net.dispatch.PacketReader;
import com.igexin.push.packet.AckPacket;
import com.igexin.push.packet.HandshakePacket;
import com.igexin.push.packet.ReplyMessage;
import com.igexin.push.task.packet.BasicPacket;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageCodecTest {

    private static Job read(Callback codec, byte[] bytes) throws Exception {
        return codec.parse(null, new PacketReader(new ByteArrayInputStream(bytes)));
    }

    // A packet without a body goes through the client's chain (converter, frame codec) to bytes
    // and back to a packet of its type.
    @Test
    public void emptyPacketRoundTrip() throws Exception {
        Callback codec = PushMessageCodec.createCodec();
        byte[] bytes = (byte[]) codec.encode(null, new BasicPacket());

        assertEquals(0x73ea68fb, CodecUtils.readInt(bytes, 0));
        assertEquals(7, bytes[5]);
        Job job = read(codec, bytes);
        assertTrue(job instanceof BasicPacket);
        assertNull(((BasicPacket) job).body);
    }

    // A packet with a body is signed with a digest whose algorithm name is a hidden string:
    // the digest is null and encoding stops there.
    @Test
    public void bodyEncodingStopsAtTheHiddenDigestName() {
        final Callback codec = PushMessageCodec.createCodec();
        final AckPacket ack = new AckPacket();
        ack.timestamp = 1234L;

        assertThrows(NullPointerException.class, () -> codec.encode(null, ack));
    }

    // Frames of command 1 count only as a successful reply (type 26 whose JSON says so); the
    // reply's text can't be read with its hidden charset, so the frame is dropped.
    @Test
    public void replyFrameWithoutReadableTextIsDropped() throws Exception {
        byte[] body = {0, 1, (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, '{', '}', 0, 0};
        byte[] frame = new byte[8 + 3 + body.length];
        CodecUtils.writeInt(0x73ea68fb, frame, 0);
        frame[4] = 8;
        frame[5] = 1;
        frame[7] = 1;
        CodecUtils.writeShort(body.length, frame, 8);
        frame[10] = (byte) ReplyMessage.TYPE;
        CodecUtils.copyBytes(body, 0, frame, 11, body.length);

        assertNull(read(PushMessageCodec.createCodec(), frame));
    }

    // A command-1 frame of another type is dropped whole: the next frame on the stream still reads.
    @Test
    public void otherReplyTypeFrameIsSkippedWhole() throws Exception {
        Callback codec = PushMessageCodec.createCodec();
        byte[] next = (byte[]) codec.encode(null, new BasicPacket());
        byte[] frame = new byte[8 + 3 + 2 + next.length];
        CodecUtils.writeInt(0x73ea68fb, frame, 0);
        frame[5] = 1;
        frame[7] = 1;
        CodecUtils.writeShort(2, frame, 8);
        frame[10] = (byte) AckPacket.TYPE;
        CodecUtils.copyBytes(next, 0, frame, 13, next.length);
        PacketReader reader = new PacketReader(new ByteArrayInputStream(frame));

        assertNull(codec.parse(null, reader));
        assertTrue(codec.parse(null, reader) instanceof BasicPacket);
    }

    // a command-7 frame as the server sends it: no security block, options or signature
    private static byte[] frame(int sequence, int type, byte[] body) {
        byte[] frame = new byte[22 + body.length];
        CodecUtils.writeInt(0x73ea68fb, frame, 0);
        frame[4] = 11;
        frame[5] = 7;
        frame[7] = 1;
        CodecUtils.writeInt(sequence, frame, 11);
        CodecUtils.writeShort(body.length, frame, 19);
        frame[21] = (byte) type;
        CodecUtils.copyBytes(body, 0, frame, 22, body.length);
        return frame;
    }

    // A frame must carry a sequence above the last one read: a replayed frame is refused (and
    // the count starts over); a frame of a type the converter doesn't know gives nothing.
    @Test
    public void replayedAndUnknownFramesAreRefused() throws Exception {
        Callback codec = PushMessageCodec.createCodec();
        int sequence = PushMessageCodec.lastSeq + 100;
        AckPacket ack = new AckPacket();
        ack.timestamp = 42L;

        Job job = read(codec, frame(sequence, AckPacket.TYPE, ack.encode()));
        assertEquals(42L, ((AckPacket) job).timestamp);
        assertThrows(Exception.class, () -> read(codec, frame(sequence, AckPacket.TYPE, ack.encode())));
        assertEquals(-1, PushMessageCodec.lastSeq);
        assertNull(read(codec, frame(sequence + 1, HandshakePacket.TYPE, new byte[] {0})));
    }

    // An ack with text keeps its text length and timestamp where the decoder reads them.
    @Test
    public void ackWithTextKeepsItsLengthAndTimestamp() {
        AckPacket ack = new AckPacket();
        ack.hasText = true;
        ack.text = "hi";
        ack.charset = "UTF-8";
        ack.timestamp = 42L;
        byte[] bytes = ack.encode();
        AckPacket read = new AckPacket();
        read.decode(bytes);

        assertEquals(2, CodecUtils.readUnsignedShort(bytes, 1));
        assertEquals(42L, read.timestamp);
    }

    // A frame that doesn't start with the magic number gives nothing.
    @Test
    public void frameWithoutMagicIsDropped() throws Exception {
        assertNull(read(PushMessageCodec.createCodec(), new byte[] {1, 2, 3, 4, 8, 7, 0, 0}));
    }
}
