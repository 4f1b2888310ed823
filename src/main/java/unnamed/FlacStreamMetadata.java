package unnamed;

import com.google.android.exoplayer2.metadata.flac.PictureFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// A FLAC stream's STREAMINFO block, with the seek table, Vorbis comments and pictures read after it.
public final class FlacStreamMetadata {

    // The seek points of a SEEKTABLE block: sample numbers and their byte offsets.
    public static final class SeekTable {
        public final long[] pointSampleNumbers;
        public final long[] pointOffsets;

        public SeekTable(long[] pointSampleNumbers, long[] pointOffsets) {
            this.pointSampleNumbers = pointSampleNumbers;
            this.pointOffsets = pointOffsets;
        }
    }

    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    public final SeekTable seekTable;
    public final List<String> vorbisComments;
    public final List<PictureFrame> pictureFrames;

    // Parses the 34-byte STREAMINFO body that starts at offset.
    public FlacStreamMetadata(byte[] data, int offset) {
        ParsableBitArray bits = new ParsableBitArray(Arrays.copyOfRange(data, offset, data.length));
        minBlockSizeSamples = bits.readBits(16);
        maxBlockSizeSamples = bits.readBits(16);
        minFrameSize = bits.readBits(24);
        maxFrameSize = bits.readBits(24);
        sampleRate = bits.readBits(20);
        channels = bits.readBits(3) + 1;
        bitsPerSample = bits.readBits(5) + 1;
        totalSamples = ((long) bits.readBits(4) << 32) | (bits.readBits(32) & 0xFFFFFFFFL);
        seekTable = null;
        vorbisComments = Collections.emptyList();
        pictureFrames = Collections.emptyList();
    }

    private FlacStreamMetadata(FlacStreamMetadata base, SeekTable seekTable, List<String> vorbisComments, List<PictureFrame> pictureFrames) {
        minBlockSizeSamples = base.minBlockSizeSamples;
        maxBlockSizeSamples = base.maxBlockSizeSamples;
        minFrameSize = base.minFrameSize;
        maxFrameSize = base.maxFrameSize;
        sampleRate = base.sampleRate;
        channels = base.channels;
        bitsPerSample = base.bitsPerSample;
        totalSamples = base.totalSamples;
        this.seekTable = seekTable;
        this.vorbisComments = vorbisComments;
        this.pictureFrames = pictureFrames;
    }

    public FlacStreamMetadata copyWithSeekTable(SeekTable seekTable) {
        return new FlacStreamMetadata(this, seekTable, vorbisComments, pictureFrames);
    }

    public FlacStreamMetadata copyWithVorbisComments(List<String> comments) {
        return new FlacStreamMetadata(this, seekTable, appended(vorbisComments, comments), pictureFrames);
    }

    public FlacStreamMetadata copyWithPictureFrames(List<PictureFrame> pictures) {
        return new FlacStreamMetadata(this, seekTable, vorbisComments, appended(pictureFrames, pictures));
    }

    private static <T> List<T> appended(List<T> first, List<T> more) {
        List<T> all = new ArrayList<T>(first);
        all.addAll(more);
        return Collections.unmodifiableList(all);
    }
}
