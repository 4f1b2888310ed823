package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import app.security.MainActivity;
import app.security.MainActivityTest.Answer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.videoplayer.ByteArrayExtractorInput;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaParsersTest {

    private static byte[] block(boolean last, int type, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(4 + body.length);
        b.putInt((last ? 0x80000000 : 0) | (type << 24) | body.length).put(body);
        return b.array();
    }

    private static byte[] le(String s) {
        byte[] text = s.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + text.length).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length).put(text).array();
    }

    /** An ID3v2.4 tag with one TIT2 frame, then the FLAC marker and four metadata blocks. */
    private static byte[] flacFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] title = "\u0003Song".getBytes(StandardCharsets.UTF_8);
        out.write(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) (10 + title.length)});
        out.write(ByteBuffer.allocate(10).put("TIT2".getBytes(StandardCharsets.US_ASCII)).putInt(title.length).array());
        out.write(title);
        out.write("fLaC".getBytes(StandardCharsets.US_ASCII));
        // STREAMINFO: blocks 4096, frames 14..9000, 44100 Hz, 2 channels, 16 bits, 441000 samples, MD5 zero
        ByteBuffer info = ByteBuffer.allocate(34).putShort((short) 4096).putShort((short) 4096);
        info.put(new byte[] {0, 0, 14, 0, 0x23, 0x28});
        info.putLong((44100L << 44) | (1L << 41) | (15L << 36) | 441000L);
        out.write(block(false, 0, info.array()));
        out.write(block(false, 3, ByteBuffer.allocate(36).putLong(0).putLong(8192).putShort((short) 4096)
                .putLong(-1L).putLong(0).putShort((short) 0).array()));
        ByteArrayOutputStream comments = new ByteArrayOutputStream();
        comments.write(le("vendor"));
        comments.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array());
        comments.write(le("TITLE=Song"));
        out.write(block(false, 4, comments.toByteArray()));
        byte[] mime = "image/png".getBytes(StandardCharsets.US_ASCII);
        out.write(block(true, 6, ByteBuffer.allocate(4 + 4 + mime.length + 4 + 16 + 4 + 3).putInt(3).putInt(mime.length)
                .put(mime).putInt(0).putInt(1).putInt(1).putInt(24).putInt(0).putInt(3).put(new byte[] {7, 8, 9}).array()));
        return out.toByteArray();
    }

    @Test
    public void flacMetadataIsReadBlockByBlockAfterTheId3Tag() throws Exception {
        ExtractorInput input = new ByteArrayExtractorInput(flacFile());

        Metadata id3 = FlacMetadataReader.peekMetadata(input, true);
        assertEquals("TIT2", ((Id3Decoder.Frame) id3.get(0)).id);
        assertEquals("Song", ((Id3Decoder.Frame) id3.get(0)).text);
        assertTrue(FlacMetadataReader.isFlacStream(input));
        FlacMetadataReader.checkStreamMarker(input);
        FlacMetadataReader.StreamMetadataHolder holder = new FlacMetadataReader.StreamMetadataHolder(null);
        int blocks = 1;
        while (!FlacMetadataReader.readMetadataBlock(input, holder)) {
            blocks++;
        }

        FlacStreamMetadata flac = holder.streamMetadata;
        assertEquals(4, blocks);
        assertEquals(input.getLength(), input.getPosition());
        assertEquals(44100, flac.sampleRate);
        assertEquals(2, flac.channels);
        assertEquals(16, flac.bitsPerSample);
        assertEquals(441000L, flac.totalSamples);
        assertEquals(9000, flac.maxFrameSize);
        assertArrayEquals(new long[] {0}, flac.seekTable.pointSampleNumbers);
        assertArrayEquals(new long[] {8192}, flac.seekTable.pointOffsets);
        assertEquals(Collections.singletonList("TITLE=Song"), flac.vorbisComments);
        PictureFrame picture = flac.pictureFrames.get(0);
        assertEquals("image/png", picture.mimeType);
        assertArrayEquals(new byte[] {7, 8, 9}, picture.pictureData);
    }

    @Test
    public void flacReaderRejectsWhatIsNotFlac() throws Exception {
        byte[] file = flacFile();
        ExtractorInput input = new ByteArrayExtractorInput(file);
        // Without frame parsing the tag is skipped and no metadata is kept.
        assertNull(FlacMetadataReader.peekMetadata(input, false));
        assertEquals(10 + 15, input.getPosition());

        try {
            FlacMetadataReader.checkStreamMarker(new ByteArrayExtractorInput(file));
            fail("ID3 taken for the FLAC marker");
        } catch (com.google.android.exoplayer2.ParserException expected) {
            // not "fLaC"
        }
        byte[] seekTableFirst = Arrays.copyOfRange(file, 25 + 4 + 38, file.length);
        try {
            FlacMetadataReader.readMetadataBlock(new ByteArrayExtractorInput(seekTableFirst), new FlacMetadataReader.StreamMetadataHolder(null));
            fail("a block before STREAMINFO was read");
        } catch (IllegalArgumentException expected) {
            // STREAMINFO comes first
        }
    }

    @Test
    public void motionPhotoDescriptorFindsTheVideoOnlyUnderTheHiddenMimeType() {
        MotionPhotoDescriptor descriptor = new MotionPhotoDescriptor(1234L, Arrays.asList(
                new MotionPhotoDescriptor.ContainerItem("image/jpeg", "Primary", 0, 0),
                new MotionPhotoDescriptor.ContainerItem("", "MotionPhoto", 1000, 0)));

        MotionPhotoMetadata metadata = descriptor.getMotionPhotoMetadata(5000);
        assertEquals(0, metadata.photoStartPosition);
        assertEquals(4000, metadata.photoSize);
        assertEquals(1234L, metadata.photoPresentationTimestampUs);
        assertEquals(4000, metadata.videoStartPosition);
        assertEquals(1000, metadata.videoSize);
        // The video MIME type it looks for is hidden (""): a real one is not recognised.
        assertNull(new MotionPhotoDescriptor(0, Arrays.asList(
                new MotionPhotoDescriptor.ContainerItem("image/jpeg", "Primary", 0, 0),
                new MotionPhotoDescriptor.ContainerItem("video/mp4", "MotionPhoto", 1000, 0))).getMotionPhotoMetadata(5000));
        assertNull(new MotionPhotoDescriptor(0, descriptor.items.subList(0, 1)).getMotionPhotoMetadata(5000));
    }

    @Test
    public void drmDurationsReadBothFromTheOneHiddenKey() {
        DrmSession session = () -> Collections.singletonMap("", "120");
        assertEquals(new Pair<>(120L, 120L), DrmSessionValues.getSessionValues(session));
        assertEquals(new Pair<>(C.TIME_UNSET, C.TIME_UNSET), DrmSessionValues.getSessionValues(() -> Collections.singletonMap("", "soon")));
        assertNull(DrmSessionValues.getSessionValues(() -> null));
    }

    @Test
    public void videoPlayerProbesFilesWithTheFlacThenTheAmrExtractor() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        File flac = File.createTempFile("song", ".flac");
        Files.write(flac.toPath(), flacFile());
        File amr = File.createTempFile("voice", ".amr");
        Files.write(amr.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0x3c});

        Answer flacAnswer = new Answer();
        dart.invokeMethod(VideoPlayerPlugin.CHANNEL, "create", Collections.singletonMap("uri", flac.getPath()), flacAnswer);
        Map<?, ?> found = (Map<?, ?>) flacAnswer.calls.get(0);
        assertEquals("flac", found.get("container"));
        assertEquals(44100, found.get("sampleRate"));
        assertEquals(10000L, found.get("durationMs"));

        // Not FLAC: the AMR extractor is next; it loads (frame-size tables filled) and its header check takes the file.
        Answer amrAnswer = new Answer();
        dart.invokeMethod(VideoPlayerPlugin.CHANNEL, "create", Collections.singletonMap("uri", amr.getPath()), amrAnswer);
        assertEquals(Collections.singletonList(Collections.singletonMap("container", "amr")), amrAnswer.calls);
        controller.pause().stop().destroy();
    }
}
