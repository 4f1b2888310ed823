package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.nio.charset.StandardCharsets;

// Vorbis comment headers: a vendor string and "NAME=value" comments, lengths little-endian.
public final class VorbisUtil {

    public static final class CommentHeader {
        public final String vendor;
        public final String[] comments;

        public CommentHeader(String vendor, String[] comments) {
            this.vendor = vendor;
            this.comments = comments;
        }
    }

    // hasMetadataHeader: a 7-byte packet header (type 3, "vorbis") comes first; hasFramingBit: a framing byte ends it.
    public static CommentHeader readVorbisCommentHeader(ParsableByteArray data, boolean hasMetadataHeader, boolean hasFramingBit) throws ParserException {
        if (hasMetadataHeader) {
            data.skipBytes(7);
        }
        String vendor = data.readString((int) data.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        String[] comments = new String[(int) data.readLittleEndianUnsignedInt()];
        for (int i = 0; i < comments.length; i++) {
            comments[i] = data.readString((int) data.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        }
        if (hasFramingBit && (data.readUnsignedByte() & 1) == 0) {
            throw ParserException.createForMalformedContainer("vorbis framing bit not set", null);
        }
        return new CommentHeader(vendor, comments);
    }
}
