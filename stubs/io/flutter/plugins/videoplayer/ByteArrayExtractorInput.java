// Part of the video player plugin's stand-in: media bytes in memory as the extractors' input.
package io.flutter.plugins.videoplayer;

import java.io.EOFException;

import unnamed.ExtractorInput;

/** A byte array with a read position and a peek position. */
public final class ByteArrayExtractorInput implements ExtractorInput {
    private final byte[] data;
    private int position;
    private int peekPosition;

    public ByteArrayExtractorInput(byte[] data) {
        this.data = data;
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        if (position == data.length) return -1;
        int count = Math.min(length, data.length - position);
        System.arraycopy(data, position, target, offset, count);
        position += count;
        peekPosition = position;
        return count;
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws EOFException {
        if (position + length > data.length) throw new EOFException();
        read(target, offset, length);
    }

    @Override
    public void skipFully(int length) throws EOFException {
        readFully(new byte[length], 0, length);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws EOFException {
        if (peekPosition + length > data.length) throw new EOFException();
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
    }

    @Override
    public void advancePeekPosition(int length) {
        peekPosition += length;
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = position;
    }

    @Override
    public long getPeekPosition() {
        return peekPosition;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getLength() {
        return data.length;
    }
}
