/*
 * Connects a Flutter engine to a ChannelHandler over a MethodChannel. On attach it builds the
 * handler from the application context and messenger and routes channel calls to it. The handler
 * is disposed when the engine restarts, and on detach it is disposed, dropped, and the channel
 * stops delivering calls.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class ChannelPlugin implements FlutterPlugin {

    public MethodChannel channel;
    public ChannelHandler handler;

    public static ChannelHandler getHandler(ChannelPlugin plugin) {
        return plugin.handler;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        final Context context = binding.getApplicationContext();
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        this.handler = new ChannelHandler(context, messenger);
        this.channel = new MethodChannel(messenger, StringDecryptor._se_v1("").intern());
        this.channel.setMethodCallHandler(handler);

        binding.getFlutterEngine().addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onPreEngineRestart() {
                // Reads the handler through getHandler at call time, so it disposes whichever
                // handler the plugin holds then, not necessarily the one created above.
                ChannelPlugin.getHandler(ChannelPlugin.this).dispose();
            }

            @Override
            public void onEngineWillDestroy() { }
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        this.handler.dispose();
        this.handler = null;
        this.channel.setMethodCallHandler(null);
    }

}
