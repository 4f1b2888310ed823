package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.io.EOFException;
import java.io.IOException;

// Peeks the ID3v2 tags at the start of an input; the peek position ends after them.
public final class Id3Peeker {

    // The first tag's Metadata (frames filtered by the predicate, null for all), or null if there is no tag.
    public Metadata peekId3Data(ExtractorInput input, Id3Decoder.FramePredicate framePredicate) throws IOException {
        int peekedBytes = 0;
        Metadata metadata = null;
        ParsableByteArray header = new ParsableByteArray(10);
        while (true) {
            try {
                input.peekFully(header.getData(), 0, 10);
            } catch (EOFException e) {
                break;
            }
            byte[] h = header.getData();
            if (h[0] != 'I' || h[1] != 'D' || h[2] != '3') {
                break;
            }
            int bodySize = Id3Decoder.synchsafe(((h[6] & 0xFF) << 24) | ((h[7] & 0xFF) << 16) | ((h[8] & 0xFF) << 8) | (h[9] & 0xFF));
            int tagLength = 10 + bodySize;
            if (metadata == null) {
                byte[] tag = new byte[tagLength];
                System.arraycopy(h, 0, tag, 0, 10);
                input.peekFully(tag, 10, bodySize);
                metadata = new Id3Decoder(framePredicate).decode(tag, tagLength);
            } else {
                input.advancePeekPosition(bodySize);
            }
            peekedBytes += tagLength;
        }
        input.resetPeekPosition();
        input.advancePeekPosition(peekedBytes);
        return metadata;
    }
}
