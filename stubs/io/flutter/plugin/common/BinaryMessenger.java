// Stand-in for the Flutter embedding's messenger (the engine can't be had here). It routes
// objects by channel name, with no codec: a channel's handler is kept under its name, and a call sent
// toward Dart goes to Dart's handler under the channel's name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    void send(String channel, MethodCall call);
}
