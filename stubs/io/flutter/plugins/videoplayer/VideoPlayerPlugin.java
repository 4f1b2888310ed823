// Stand-in for a third-party Flutter plugin that no registry serves. The media player itself is not here:
// "create" only probes a local file with the app's extractors (FLAC metadata, then AMR) and answers what
// they found, so the parsers are reached from the running app.
package io.flutter.plugins.videoplayer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import unnamed.AmrExtractor;
import unnamed.FlacMetadataReader;
import unnamed.FlacStreamMetadata;

public class VideoPlayerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "videoplayer";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(null);
    }

    // create {uri: a file path} → {container, sampleRate, channels, durationMs}
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"create".equals(call.method)) {
            result.notImplemented();
            return;
        }
        try {
            result.success(probe(Files.readAllBytes(new File((String) call.argument("uri")).toPath())));
        } catch (IOException e) {
            result.error("unreadable", e.getMessage(), null);
        } catch (LinkageError e) {
            result.error("extractor", String.valueOf(e.getCause() != null ? e.getCause() : e), null);
        }
    }

    private static Map<String, Object> probe(byte[] data) throws IOException {
        Map<String, Object> found = new HashMap<>();
        ByteArrayExtractorInput input = new ByteArrayExtractorInput(data);
        FlacMetadataReader.peekMetadata(input, false);
        if (FlacMetadataReader.isFlacStream(input)) {
            FlacMetadataReader.checkStreamMarker(input);
            FlacMetadataReader.StreamMetadataHolder holder = new FlacMetadataReader.StreamMetadataHolder(null);
            while (!FlacMetadataReader.readMetadataBlock(input, holder)) {
                // next block
            }
            FlacStreamMetadata flac = holder.streamMetadata;
            found.put("container", "flac");
            found.put("sampleRate", flac.sampleRate);
            found.put("channels", flac.channels);
            found.put("durationMs", flac.totalSamples * 1000 / flac.sampleRate);
            return found;
        }
        if (AmrExtractor.extractorsFactory.createExtractors()[0].sniff(new ByteArrayExtractorInput(data))) {
            found.put("container", "amr");
            return found;
        }
        throw new IOException("no extractor for this file");
    }
}
