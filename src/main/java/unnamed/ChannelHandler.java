package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * ChannelPlugin's method handler. Its first logic is lost: it knows no method, and once
 * disposed (engine restart or detach) it answers each call with an error.
 */
public class ChannelHandler implements MethodChannel.MethodCallHandler {
    private Context context;
    private BinaryMessenger messenger;

    public ChannelHandler(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (context == null) {
            result.error("disposed", "the channel handler is disposed", null);
        } else {
            result.notImplemented();
        }
    }

    public void dispose() {
        context = null;
        messenger = null;
    }
}
