// Stand-in for a third-party Flutter plugin that no registry serves. It keeps only what hosts the
// app's file helper: "copy" copies a picked content Uri to the cache with UriFileUtils and answers its info.
package com.mr.flutter.plugin.filepicker;

import android.content.Context;
import android.net.Uri;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import unnamed.CachedFileInfo;
import unnamed.UriFileUtils;

public class FilePickerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private Context context;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "file_picker");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("copy")) {
            result.notImplemented();
            return;
        }
        CachedFileInfo file = UriFileUtils.copyUriToFile(context, Uri.parse(call.<String>argument("uri")),
                Boolean.TRUE.equals(call.argument("withData")));
        if (file == null) {
            result.error("copy_failed", null, null);
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("path", file.path);
        info.put("name", file.name);
        info.put("size", file.size);
        info.put("bytes", file.bytes);
        result.success(info);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
