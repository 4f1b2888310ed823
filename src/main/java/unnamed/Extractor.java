package unnamed;

import java.io.IOException;

// Reads one media container format from an ExtractorInput into an ExtractorOutput.
public interface Extractor {

    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    // Returns -1 at the end of the input, else 0.
    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
