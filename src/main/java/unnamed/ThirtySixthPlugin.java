package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ThirtySixthPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
