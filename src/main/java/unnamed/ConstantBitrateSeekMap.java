package unnamed;

// The seek map of a stream of frames at a constant bit rate.
public class ConstantBitrateSeekMap implements SeekMap {

    public final long inputLength;
    public final long firstFramePosition;
    public final int bitrate;
    public final int frameSize;
    public final boolean allowSeeksIfLengthUnknown;

    public ConstantBitrateSeekMap(long inputLength, long firstFramePosition, int bitrate, int frameSize, boolean allowSeeksIfLengthUnknown) {
        this.inputLength = inputLength;
        this.firstFramePosition = firstFramePosition;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.allowSeeksIfLengthUnknown = allowSeeksIfLengthUnknown;
    }

    // The time in microseconds at a byte position of the input.
    public long timeToOffset(long position) {
        return Math.max(0, position - firstFramePosition) * 8L * 1000000L / bitrate;
    }
}
