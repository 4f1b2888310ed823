// Stand-in for the push vendor's Flutter plugin, which no registry serves: attached, it starts the push client
// and registers a receiver for what the client delivers (PushManager2.ACTION_DELIVER), handing each delivered
// bundle's values to Dart on its method channel (method "onReceive"); detached, it unregisters the receiver.
package com.getui.getuiflut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.igexin.push.core.PushManager2;
import com.igexin.sdk.PushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class GetuiflutPlugin extends BroadcastReceiver implements FlutterPlugin {
    public static final String CHANNEL = "getuiflut";
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        context.registerReceiver(this, new IntentFilter(PushManager2.ACTION_DELIVER));
        PushManager.getInstance().initialize(context);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Map<String, Object> values = new HashMap<>();
        for (String key : extras.keySet()) {
            values.put(key, extras.get(key));
        }
        channel.invokeMethod("onReceive", values);
    }
}
