package unnamed;

import android.app.Activity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.List;

/**
 * ChannelPlugin2's handler. Its first logic is lost; it asks the activity for permissions:
 * "requestPermissions" with a list of permission names asks for them, the activity's result
 * answers the call, and each result also goes to the event stream's listener.
 */
public class PluginHandler implements MethodChannel.MethodCallHandler,
        PluginRegistry.RequestPermissionsResultListener, EventChannel.StreamHandler {
    static final int REQUEST_CODE = 0x5e1;

    private Activity activity;
    private MethodChannel.Result pending;
    private EventChannel.EventSink events;

    public PluginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"requestPermissions".equals(call.method)) {
            result.notImplemented();
        } else if (pending != null) {
            result.error("busy", "a permission request is already running", null);
        } else {
            List<String> permissions = call.arguments();
            pending = result;
            activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == 0;
        }
        pending.success(granted);
        pending = null;
        if (events != null) {
            events.success(granted);
        }
        return true;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.events = events;
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }

    public void release() {
        if (events != null) {
            events.endOfStream();
        }
        events = null;
        pending = null;
        activity = null;
    }
}
