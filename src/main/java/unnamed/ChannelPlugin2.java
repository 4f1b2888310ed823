/*
 * Builds a method channel and an event channel, both served by one PluginHandler bound to the
 * current activity, and rebuilds them each time an activity attaches. The engine binding must
 * arrive before any activity attach, because its messenger carries both channels; detaching from
 * the activity tears everything down, while engine detach only drops the stored binding.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class ChannelPlugin2 implements FlutterPlugin, ActivityAware {
    public EventChannel eventChannel;
    public MethodChannel methodChannel;
    public ActivityPluginBinding activityBinding;
    public FlutterPluginBinding flutterBinding;
    public PluginHandler handler;

    /**
     * The single handler answers method calls, permission results and event stream requests, so
     * all three share its state.
     */
    public final void setupChannels(BinaryMessenger messenger, ActivityPluginBinding binding) {
        handler = new PluginHandler(binding.getActivity());
        methodChannel = new MethodChannel(messenger, StringDecryptor._se_v1("").intern());
        methodChannel.setMethodCallHandler(handler);
        binding.addRequestPermissionsResultListener(handler);
        eventChannel = new EventChannel(messenger, StringDecryptor._se_v1("").intern());
        eventChannel.setStreamHandler(handler);
    }

    /**
     * Needs a prior attach, since it dereferences activityBinding and handler; the listener is
     * removed before activityBinding is cleared.
     */
    public final void teardownChannels() {
        activityBinding.removeRequestPermissionsResultListener(handler);
        activityBinding = null;
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        handler.release();
        handler = null;
        methodChannel = null;
        eventChannel = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        setupChannels(flutterBinding.getBinaryMessenger(), binding);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        flutterBinding = binding;
    }

    @Override
    public void onDetachedFromActivity() {
        teardownChannels();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config change gets a full teardown, and reattach then builds a fresh handler for the
        // new activity.
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        flutterBinding = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }
}
