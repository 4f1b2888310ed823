package unnamed;

import android.content.Context;
import android.media.AudioManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// Audio focus for calls: "requestFocus" saves the audio state, takes the focus and sets the speaker
// and microphone; "abandonFocus" gives the focus back and restores the saved state.
public class TwelfthPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public AudioFocusManager audioFocusManager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        final EventLogger eventLogger = new EventLogger();
        audioFocusManager = new AudioFocusManager(context, eventLogger,
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE), new VersionChecker(),
                new FocusRequestBuilder(), new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        eventLogger.logEvent("audioFocusChange", String.valueOf(focusChange));
                    }
                });
        channel = new MethodChannel(binding.getBinaryMessenger(), "audio_focus");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("requestFocus")) {
            audioFocusManager.saveState();
            audioFocusManager.requestFocus();
            audioFocusManager.setSpeakerphone(Boolean.TRUE.equals(call.argument("speaker")));
            audioFocusManager.setMicrophoneMute(Boolean.TRUE.equals(call.argument("mute")));
            result.success(null);
        } else if (call.method.equals("abandonFocus")) {
            audioFocusManager.restoreState();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
