package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Peeks and reads FLAC stream metadata elements from {@link ExtractorInput}.
 */
public final class FlacMetadataReader {

  /** Holds the {@link FlacStreamMetadata} read so far. */
  public static final class StreamMetadataHolder {

    public FlacStreamMetadata streamMetadata;

    public StreamMetadataHolder(FlacStreamMetadata streamMetadata) {
      this.streamMetadata = streamMetadata;
    }
  }

  /**
   * Checks if the next 4 bytes peeked from the input are the FLAC stream marker.
   *
   * @param input The {@link ExtractorInput} from which data is peeked.
   * @throws IOException If peeking from the input fails.
   */
  public static boolean isFlacStream(ExtractorInput input) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(4);
    input.peekFully(scratch.getData(), 0, 4);
    // "fLaC"
    return scratch.readUnsignedInt() == 1716281667L;
  }

  /**
   * Peeks the first two bytes at the start of the input.
   *
   * <p>{@code input}'s peek position is reset before the method returns.
   *
   * @param input The {@link ExtractorInput} from which data is peeked.
   * @return The two bytes as an unsigned value.
   * @throws IOException If peeking from the input fails.
   * @throws ParserException If the bytes do not start with the frame sync code.
   */
  public static int readFlacFrameHeader(ExtractorInput input) throws IOException {
    input.resetPeekPosition();
    ParsableByteArray scratch = new ParsableByteArray(2);
    input.peekFully(scratch.getData(), 0, 2);
    int frameHeaderData = scratch.readUnsignedShort();
    int syncCode = frameHeaderData >> 2;
    if (syncCode != 16382) {
      input.resetPeekPosition();
      throw ParserException.createForMalformedContainer(
              StringDecryptor._se_v1("").intern(),
              null);
    }
    // Reset the peek position.
    input.resetPeekPosition();
    return frameHeaderData;
  }

  /**
   * Peeks ID3 metadata from the start of the input and then skips the peeked bytes.
   *
   * @param input The {@link ExtractorInput} from which data is read.
   * @param parseFrames Whether ID3 frames are decoded.
   * @return The {@link Metadata}, or {@code null} if unavailable.
   * @throws IOException If reading from {@code input} fails.
   */
  public static Metadata peekMetadata(ExtractorInput input, boolean parseFrames)
          throws IOException {
    input.resetPeekPosition();
    long startPosition = input.getPeekPosition();

    Metadata metadata = readMetadata(input, parseFrames);

    // Skip the bytes that were peeked.
    input.skipFully((int) (input.getPeekPosition() - startPosition));
    return metadata;
  }

  /**
   * Reads one FLAC metadata block from {@code input} and updates {@code metadataHolder} with it.
   *
   * @param input The {@link ExtractorInput} from which data is read.
   * @param metadataHolder The holder for the stream metadata read so far.
   * @return Whether this was the last metadata block.
   * @throws IOException If reading from the input fails.
   */
  public static boolean readMetadataBlock(ExtractorInput input, StreamMetadataHolder metadataHolder)
          throws IOException {
    input.resetPeekPosition();

    // Peek the metadata block header.
    ParsableBitArray scratch = new ParsableBitArray(new byte[4]);
    input.peekFully(scratch.data, 0, 4);
    boolean isLastMetadataBlock = scratch.readBit();
    int type = scratch.readBits(7);
    int length = scratch.readBits(24) + 4;

    if (type == 0) {
      // STREAMINFO
      metadataHolder.streamMetadata = readStreamInfo(input);
    } else {
      if (metadataHolder.streamMetadata == null) {
        throw new IllegalArgumentException();
      } else if (type == 3) {
        // SEEKTABLE
        metadataHolder.streamMetadata = metadataHolder.streamMetadata.copyWithSeekTable(readSeekTableBlock(input, length));
      } else if (type == 4) {
        // VORBIS_COMMENT
        metadataHolder.streamMetadata = metadataHolder.streamMetadata.copyWithVorbisComments(readCommentBlock(input, length));
      } else if (type == 6) {
        // PICTURE
        ParsableByteArray scratchBytes = new ParsableByteArray(length);
        input.readFully(scratchBytes.getData(), 0, length);
        scratchBytes.skipBytes(4);
        metadataHolder.streamMetadata = metadataHolder.streamMetadata.copyWithPictureFrames(ImmutableList.of(PictureFrame.fromPictureBlock(scratchBytes)));
      } else {
        input.skipFully(length);
      }
    }

    return isLastMetadataBlock;
  }

  /**
   * Reads a seek table block from input.
   *
   * @param length Length of the block, including its header.
   * @param input The {@link ExtractorInput} from which data is read.
   * @return Parsed seek points metadata.
   * @throws IOException If reading from {@code input} fails.
   */
  public static FlacStreamMetadata.SeekTable readSeekTableBlock(ExtractorInput input, int length)
          throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(length);
    input.readFully(scratch.getData(), 0, length);
    return parseSeekTable(scratch);
  }

  /**
   * Reads the seek points from {@code scratch}.
   *
   * <p>{@code scratch} should be positioned at the block header of a seek table block.
   *
   * @param scratch The {@link ParsableByteArray} from which the metadata block is read.
   * @return The seek table read.
   */
  public static FlacStreamMetadata.SeekTable parseSeekTable(ParsableByteArray scratch) {
    scratch.skipBytes(1); // Skip the block type byte.
    int seekTableLength = scratch.readUnsignedInt24();

    long limit = (long) scratch.getPosition() + seekTableLength;
    // Each seek point is 18 bytes long.
    int pointCount = seekTableLength / 18;

    long[] pointSampleNumbers = new long[pointCount];
    long[] pointOffsets = new long[pointCount];

    for (int i = 0; i < pointCount; i++) {
      long sampleNumber = scratch.readLong();
      if (sampleNumber == -1L) {
        // A placeholder point ends the table.
        pointSampleNumbers = Arrays.copyOf(pointSampleNumbers, i);
        pointOffsets = Arrays.copyOf(pointOffsets, i);
        break;
      }
      pointSampleNumbers[i] = sampleNumber;
      pointOffsets[i] = scratch.readLong();

      scratch.skipBytes(2);
    }
    scratch.skipBytes((int) (limit - scratch.getPosition()));
    return new FlacStreamMetadata.SeekTable(pointSampleNumbers, pointOffsets);
  }

  /**
   * Reads and returns the STREAMINFO metadata block contained in {@link ExtractorInput}.
   *
   * @param input The {@link ExtractorInput} from which data is read.
   * @return The stream metadata.
   * @throws IOException If reading from {@code input} fails.
   */
  public static FlacStreamMetadata readStreamInfo(ExtractorInput input) throws IOException {
    byte[] metadata = new byte[38];
    input.readFully(metadata, 0, metadata.length);
    return new FlacStreamMetadata(metadata, 4);
  }

  /**
   * Checks if the given {@link ExtractorInput} starts with the FLAC stream marker.
   *
   * @param input Input stream to read from, with position set to start of stream.
   * @throws IOException If reading from {@code input} fails.
   * @throws ParserException If stream marker found is not valid.
   */
  public static void checkStreamMarker(ExtractorInput input) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(4);
    input.readFully(scratch.getData(), 0, 4);
    // "fLaC"
    if (scratch.readUnsignedInt() != 1716281667L) {
      throw ParserException.createForMalformedContainer(
              StringDecryptor._se_v1("").intern(),
              null);
    }
  }

  /**
   * Extracts Vorbis comments from FLAC input.
   *
   * @param length Length of the comment block, including its header.
   * @param input The {@link ExtractorInput} from which data is read.
   * @return A list of Vorbis comments.
   * @throws IOException If reading from {@code input} fails.
   */
  public static List<String> readCommentBlock(ExtractorInput input, int length) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(length);
    input.readFully(scratch.getData(), 0, length);
    scratch.skipBytes(4);
    return Arrays.asList(VorbisUtil.readVorbisCommentHeader(scratch, false, false).comments);
  }

  /**
   * Peeks ID3 metadata from the input.
   *
   * @param input The {@link ExtractorInput} from which data is peeked.
   * @param parseFrames Whether ID3 frames are decoded.
   * @return The {@link Metadata}, or {@code null} if there is none or it is empty.
   * @throws IOException If peeking from {@code input} fails.
   */
  public static Metadata readMetadata(ExtractorInput input, boolean parseFrames)
          throws IOException {
    Id3Decoder.FramePredicate framePredicate =
            parseFrames ? null : Id3Decoder.NO_FRAMES_PREDICATE;
    Metadata metadata = new Id3Peeker().peekId3Data(input, framePredicate);
    if (metadata != null && metadata.length() == 0) {
      metadata = null;
    }
    return metadata;
  }
}
