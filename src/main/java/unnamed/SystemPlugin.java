/*
 * Bridges a Flutter method channel to SystemHelper. onAttachedToEngine registers this object as
 * the handler and keeps the application context. onMethodCall dispatches three method names to
 * SystemHelper, and onDetachedFromEngine unregisters the handler and drops the context.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class SystemPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
  public MethodChannel channel;
  public Context context;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), StringDecryptor._se_v1("").intern());
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals(StringDecryptor._se_v1("").intern())) {
      // The argument is turned into text and parsed, so a missing argument throws from toString,
      // and non-numeric text makes Integer.valueOf throw NumberFormatException.
      int value = Integer.valueOf(call.argument(StringDecryptor._se_v1("").intern()).toString());
      SystemHelper.applyValue(context, value);
      result.success(null);
    } else if (call.method.equals(StringDecryptor._se_v1("").intern())) {
      SystemHelper.performAction(context);
      result.success(null);
    } else if (call.method.equals(StringDecryptor._se_v1("").intern())) {
      result.success(SystemHelper.queryValue(context));
    } else {
      // Any other method name gets a not-implemented reply, so the caller learns the call was not
      // handled.
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    context = null;
  }
}
