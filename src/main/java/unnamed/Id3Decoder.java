package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Decodes the frames of an ID3v2 tag (versions 2.2 to 2.4) into Metadata.
public final class Id3Decoder {

    // Decides which frames are decoded, by tag major version and frame id characters.
    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }

    public static final FramePredicate NO_FRAMES_PREDICATE = (majorVersion, id0, id1, id2, id3) -> false;

    // One frame: its id and body; text frames (T...) also as text.
    public static final class Frame implements Metadata.Entry {
        public final String id;
        public final byte[] data;
        public final String text;

        public Frame(String id, byte[] data, String text) {
            this.id = id;
            this.data = data;
            this.text = text;
        }
    }

    private final FramePredicate framePredicate;

    public Id3Decoder(FramePredicate framePredicate) {
        this.framePredicate = framePredicate;
    }

    // tag: the whole tag, its 10-byte header first.
    public Metadata decode(byte[] tag, int size) {
        ParsableByteArray in = new ParsableByteArray(size);
        System.arraycopy(tag, 0, in.getData(), 0, size);
        in.skipBytes(3);
        int majorVersion = in.readUnsignedByte();
        in.skipBytes(1);
        int flags = in.readUnsignedByte();
        in.skipBytes(4);
        if (majorVersion >= 3 && (flags & 0x40) != 0) {
            int extendedSize = majorVersion == 4 ? synchsafe(in.readInt()) - 4 : in.readInt();
            in.skipBytes(extendedSize);
        }
        int idLength = majorVersion == 2 ? 3 : 4;
        int headerLength = majorVersion == 2 ? 6 : 10;
        List<Metadata.Entry> frames = new ArrayList<Metadata.Entry>();
        while (size - in.getPosition() >= headerLength) {
            int[] id = new int[4];
            for (int i = 0; i < idLength; i++) {
                id[i] = in.readUnsignedByte();
            }
            if (id[0] == 0) {
                break; // padding
            }
            int frameSize = majorVersion == 2 ? in.readUnsignedInt24()
                    : majorVersion == 4 ? synchsafe(in.readInt()) : in.readInt();
            if (majorVersion != 2) {
                in.skipBytes(2);
            }
            if (frameSize < 0 || frameSize > size - in.getPosition()) {
                break;
            }
            byte[] body = new byte[frameSize];
            in.readBytes(body, 0, frameSize);
            if (framePredicate != null && !framePredicate.evaluate(majorVersion, id[0], id[1], id[2], id[3])) {
                continue;
            }
            String frameId = new String(new char[] {(char) id[0], (char) id[1], (char) id[2]}) + (idLength == 4 ? String.valueOf((char) id[3]) : "");
            frames.add(new Frame(frameId, body, id[0] == 'T' && body.length > 0 ? decodeText(body) : null));
        }
        return new Metadata(frames);
    }

    private static String decodeText(byte[] body) {
        Charset[] charsets = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16, StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};
        Charset charset = body[0] >= 0 && body[0] < charsets.length ? charsets[body[0]] : StandardCharsets.ISO_8859_1;
        return new String(body, 1, body.length - 1, charset).replaceAll("\u0000+$", "");
    }

    static int synchsafe(int value) {
        return (value & 0x7F) | ((value >> 8) & 0x7F) << 7 | ((value >> 16) & 0x7F) << 14 | ((value >> 24) & 0x7F) << 21;
    }
}
