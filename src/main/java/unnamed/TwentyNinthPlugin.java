package unnamed;

import androidx.camera.core.d0;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// Camera frames: "imageTag" wraps a frame carrying the call's tag in a TaggedImageProxy, answers the
// tag id and closes the frame.
public class TwentyNinthPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "camera_image");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(final MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("imageTag")) {
            result.notImplemented();
            return;
        }
        try {
            TaggedImageProxy image = new TaggedImageProxy(new d0(new ImageMetadata() {
                @Override
                public Object getTag() {
                    return call.argument("tag");
                }
            }));
            image.close();
            result.success(image.tagId);
        } catch (IllegalArgumentException e) {
            result.error("camera_image", e.getMessage(), null);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
