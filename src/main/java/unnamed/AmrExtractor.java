package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import com.google.android.exoplayer2.ParserException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;

public final class AmrExtractor implements Extractor {

  public static final ExtractorsFactory extractorsFactory = () -> createExtractors();

  /**
   * The frame sizes in bytes for the narrowband frame types.
   */
  public static final int[] narrowbandFrameSizes = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

  /**
   * The frame sizes in bytes for the wideband frame types.
   */
  public static final int[] widebandFrameSizes = {18, 24, 33, 37, 41, 47, 51, 59, 61, 6, 1, 1, 1, 1, 1, 1};

  /**
   * The magic header of narrowband streams.
   */
  public static final byte[] narrowbandHeader = Util.getBytes(StringDecryptor._se_v1("").intern());

  /**
   * The magic header of wideband streams.
   */
  public static final byte[] widebandHeader = Util.getBytes(StringDecryptor._se_v1("").intern());

  /**
   * Equal to {@code widebandFrameSizes[8]}.
   */
  public static final int DEFAULT_WB_FRAME_MFRAME_SIZE_BYTES = widebandFrameSizes[8];

  public final int flags;

  public final byte[] scratchBuffer;

  public boolean isWideband;
  public long firstFramePosition;
  public int firstSampleType;
  public long timeOffsetUs;
  public int repeatedSampleCount;
  public long elapsedSampleCount;
  public int sampleTypeRemainingBytes;
  public int sampleType;

  public ExtractorOutput extractorOutput;
  public TrackOutput trackOutput;
  public boolean hasOutputFormat;
  public SeekMap seekMap;
  public boolean hasOutputSeekMap;

  public AmrExtractor() {
    this(0);
  }

  public AmrExtractor(int flags) {
    // Flag 2 implies flag 1.
    this.flags = (flags & 2) != 0 ? (flags | 1) : flags;
    scratchBuffer = new byte[1];
    firstSampleType = -1;
  }

  public static int frameBitrate(int type, long sampleDurationUs) {
    return (int) ((type * 8L * 1000000L) / sampleDurationUs);
  }

  public static Extractor[] createExtractors() {
    return new Extractor[] {new AmrExtractor()};
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return readAndCheckHeader(input);
  }

  @Override
  public void init(ExtractorOutput extractorOutput) {
    this.extractorOutput = extractorOutput;
    trackOutput = extractorOutput.track(0, 1);
    extractorOutput.endTracks();
  }

  @Override
  public void seek(long position, long timeUs) {
    elapsedSampleCount = 0;
    sampleType = 0;
    sampleTypeRemainingBytes = 0;
    if (position != 0) {
      if (seekMap instanceof ConstantBitrateSeekMap) {
        timeOffsetUs = ((ConstantBitrateSeekMap) seekMap).timeToOffset(position);
        return;
      }
    }
    timeOffsetUs = 0;
  }

  @Override
  public void release() {
    // Do nothing.
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws IOException {
    ensureInitialized();
    if (input.getPosition() == 0 && !readAndCheckHeader(input)) {
      throw ParserException.createForMalformedContainer(StringDecryptor._se_v1("").intern(), /* cause= */ null);
    }
    maybeOutputFormat();
    int bytesRead = readSample(input);
    maybeOutputSeekMap(input.getLength(), bytesRead);
    return bytesRead;
  }

  /**
   * Ensures {@link #extractorOutput} and {@link #trackOutput} are initialized.
   */
  @EnsuresNonNull({"extractorOutput", "trackOutput"})
  public final void ensureInitialized() {
    Preconditions.checkStateNotNull(trackOutput);
    Util.assertNotNull(extractorOutput);
  }

  /**
   * Checks whether the input starts with one of the known magic headers and, if so, skips past it.
   *
   * @param input Input stream to peek the magic header.
   * @return {@code true} if a known magic header was found.
   * @throws IOException If peek fails.
   */
  public final boolean readAndCheckHeader(ExtractorInput input) throws IOException {
    if (peekMatches(input, narrowbandHeader)) {
      isWideband = false;
      input.skipFully(narrowbandHeader.length);
      return true;
    } else if (peekMatches(input, widebandHeader)) {
      isWideband = true;
      input.skipFully(widebandHeader.length);
      return true;
    }
    return false;
  }

  /**
   * Peeks from the beginning of input to see if {@code expectedHeader} exists. The read position of
   * the input will not be modified after the call.
   *
   * @param input The input stream.
   * @param expectedHeader The expected header to match.
   * @return True if input starts with {@code expectedHeader}.
   * @throws IOException If peek operation fails.
   */
  public static boolean peekMatches(ExtractorInput input, byte[] expectedHeader) throws IOException {
    input.resetPeekPosition();
    byte[] header = new byte[expectedHeader.length];
    input.peekFully(header, 0, expectedHeader.length);
    return Arrays.equals(header, expectedHeader);
  }

  /**
   * Ensures {@link #trackOutput} has had its format set.
   */
  @RequiresNonNull("trackOutput")
  public final void maybeOutputFormat() {
    if (!hasOutputFormat) {
      hasOutputFormat = true;
      String mimeType = isWideband ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern();
      int sampleRate = isWideband ? 16_000 : 8_000;
      trackOutput.format(
          new com.google.android.exoplayer2.m.b()
              .g0(mimeType)
              .Y(DEFAULT_WB_FRAME_MFRAME_SIZE_BYTES)
              .J(1)
              .h0(sampleRate)
              .G());
    }
  }

  /**
   * Outputs a {@link SeekMap} to {@link #extractorOutput} once enough is known to build one.
   */
  @RequiresNonNull("extractorOutput")
  public final void maybeOutputSeekMap(long inputLength, int lastSampleSize) {
    if (hasOutputSeekMap) {
      return;
    }

    boolean useConstantBitrateSeeking =
        (flags & 1) != 0
            && inputLength != -1L
            && (firstSampleType == -1 || firstSampleType == sampleType);
    if (useConstantBitrateSeeking) {
      if (repeatedSampleCount < 20 && lastSampleSize != -1) {
        return;
      }
      seekMap = buildSeekMap(inputLength, (flags & 2) != 0);
      extractorOutput.seekMap(seekMap);
      hasOutputSeekMap = true;
    } else {
      seekMap = new SeekMap.Unseekable(/* durationUs= */ -9223372036854775807L);
      extractorOutput.seekMap(seekMap);
      hasOutputSeekMap = true;
    }
  }

  /**
   * Reads the next sample from the input. If the sample is non-empty, it will be output to
   * {@link #trackOutput}. Returns -1 if the input has ended, or 0 otherwise.
   */
  @RequiresNonNull("trackOutput")
  public final int readSample(ExtractorInput input) throws IOException {
    if (sampleTypeRemainingBytes == 0) {
      try {
        sampleType = readSampleType(input);
      } catch (EOFException e) {
        return -1;
      }
      sampleTypeRemainingBytes = sampleType;
      if (firstSampleType == -1) {
        firstFramePosition = input.getPosition();
        firstSampleType = sampleType;
      }
      if (firstSampleType == sampleType) {
        repeatedSampleCount++;
      }
    }

    int bytesAppended =
        trackOutput.sampleData(
            input, /* length= */ sampleTypeRemainingBytes, /* allowEndOfInput= */ true);
    if (bytesAppended == -1) {
      return -1;
    }
    sampleTypeRemainingBytes -= bytesAppended;
    if (sampleTypeRemainingBytes > 0) {
      return 0;
    }
    trackOutput.sampleMetadata(
        timeOffsetUs + elapsedSampleCount,
        1,
        sampleType,
        0,
        null);
    elapsedSampleCount += 20000L;
    return 0;
  }

  /** Builds a {@link SeekMap} to be used as {@link #seekMap}. */
  public final SeekMap buildSeekMap(long inputLength, boolean enableConstantBitrateSeeking) {
    int bitrate = frameBitrate(firstSampleType, 20000);
    return new ConstantBitrateSeekMap(
        inputLength,
        firstFramePosition,
        bitrate,
        firstSampleType,
        enableConstantBitrateSeeking);
  }

  /** Peeks the next frame header from the input and returns the size of that frame. */
  public final int readSampleType(ExtractorInput input) throws IOException {
    input.resetPeekPosition();
    input.peekFully(scratchBuffer, 0, 1);
    int packedSampleUnpacked = scratchBuffer[0];
    if ((packedSampleUnpacked & 0x83) > 0) {
      throw ParserException.createForMalformedContainer(StringDecryptor._se_v1("").intern() + packedSampleUnpacked, /* cause= */ null);
    }
    return frameSizeForType((packedSampleUnpacked >> 3) & 0x0F);
  }

  /**
   * Returns the frame size in bytes for the given frame type.
   *
   * @param type The type of the frame.
   * @return The size in bytes of frames with said type.
   * @throws ParserException If frame type is invalid.
   */
  public final int frameSizeForType(int type) throws ParserException {
    if (!isValidFrameType(type)) {
      throw ParserException.createForMalformedContainer(
          StringDecryptor._se_v1("").intern() + (isWideband ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern()) + StringDecryptor._se_v1("").intern() + type, /* cause= */ null);
    }
    return isWideband ? widebandFrameSizes[type] : narrowbandFrameSizes[type];
  }

  /**
   * Returns whether a frame type is valid.
   *
   * @param frameType The frame type.
   * @return Whether the frame type is valid.
   */
  public final boolean isValidFrameType(int frameType) {
    return frameType >= 0
        && frameType <= 15
        && (isValidWidebandType(frameType) || isValidNarrowbandType(frameType));
  }

  /**
   * Returns whether a wideband frame is of a valid type.
   *
   * @param frameType The frame type.
   * @return Whether the frame type is valid.
   */
  public final boolean isValidWidebandType(int frameType) {
    return isWideband && (frameType < 10 || frameType > 13);
  }

  /**
   * Returns whether a narrowband frame is of a valid type.
   *
   * @param frameType The frame type.
   * @return Whether the frame type is valid.
   */
  public final boolean isValidNarrowbandType(int frameType) {
    return !isWideband && (frameType < 12 || frameType > 14);
  }
}
