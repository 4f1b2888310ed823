package unnamed;

import com.google.android.exoplayer2.m;

import java.io.IOException;

// One track's format, sample bytes and sample timing.
public interface TrackOutput {

    void format(m format);

    // Takes up to length bytes from the input; -1 at its end when allowed.
    int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException;

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
