package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

// Native media library facts from NativeLibraryLoader: "deviceInfo", and "abi" (ABI, version, log level).
public class FifthPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "native_library");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            if (call.method.equals("deviceInfo")) {
                result.success(NativeLibraryLoader.getDeviceInfo());
            } else if (call.method.equals("abi")) {
                Map<String, Object> info = new HashMap<>();
                info.put("abi", NativeLibraryLoader.getAbi());
                info.put("nativeAbi", NativeLibraryLoader.getNativeAbi());
                info.put("version", NativeLibraryLoader.getVersionString());
                info.put("logLevel", NativeLibraryLoader.getNativeLogLevel());
                result.success(info);
            } else {
                result.notImplemented();
            }
        } catch (RuntimeException e) {
            result.error("native_library", e.toString(), null);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
