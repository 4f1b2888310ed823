package unnamed;

import java.io.IOException;

// Media bytes with a read position and a peek position ahead of it.
public interface ExtractorInput {

    // Reads up to length bytes; -1 at the end of the input.
    int read(byte[] target, int offset, int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    void peekFully(byte[] target, int offset, int length) throws IOException;

    void advancePeekPosition(int length) throws IOException;

    void resetPeekPosition();

    long getPeekPosition();

    long getPosition();

    // The input's length, or -1 if unknown.
    long getLength();
}
