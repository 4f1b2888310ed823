package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Photo assets: "asset" answers an AssetEntity's Uri and directory; "targetSize" the size a SizedTarget gives.
public class ThirtySecondPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "photo_manager");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        try {
            if (call.method.equals("asset")) {
                AssetEntity asset = new AssetEntity(((Number) call.argument("id")).longValue(),
                        call.<String>argument("path"), 0L, 0L, call.<Integer>argument("mediaType"), 0, 0,
                        call.<String>argument("title"), 0L, 0, null, null, call.<String>argument("relativePath"), null);
                Map<String, Object> info = new HashMap<>();
                info.put("uri", asset.getUri().toString());
                info.put("directory", asset.getDirectory());
                result.success(info);
            } else if (call.method.equals("targetSize")) {
                new SizedTarget<Object>(call.<Integer>argument("width"), call.<Integer>argument("height")) {
                }.getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        result.success(Arrays.asList(width, height));
                    }
                });
            } else {
                result.notImplemented();
            }
        } catch (RuntimeException e) {
            result.error("photo_manager", e.toString(), null);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
