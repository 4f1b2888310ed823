package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Shell commands: "run" (script, argument) runs a CommandTask off the platform thread.
public class SecondPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "command");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("run")) {
            executor.execute(new CommandTask(call.<String>argument("script"), call.<String>argument("argument"),
                    new ResultHandler(), result));
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
