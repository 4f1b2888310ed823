/*
 * Registers a fixed list of 46 Flutter plugins with one engine, one after another, in the order
 * written. registerWith is the only entry point. It resolves one log tag up front, then for each
 * plugin builds a new instance and hands it to the engine's plugin registry. Every registration
 * sits in its own try/catch, so an Exception from one plugin is logged and the rest still run.
 * Each call creates fresh plugin instances and reads the registry again through getPlugins().
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecryptor;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.FortySixthPlugin;
import unnamed.SixthPlugin;
import unnamed.ThirtyThirdPlugin;
import unnamed.SecondPlugin;
import unnamed.ThirdPlugin;
import unnamed.SystemPlugin;
import unnamed.ThirtySixthPlugin;
import unnamed.TwelfthPlugin;
import unnamed.FifteenthPlugin;
import unnamed.ThirteenthPlugin;
import unnamed.TwentySixthPlugin;
import unnamed.ThirtyFourthPlugin;
import unnamed.TwentySecondPlugin;
import unnamed.ThirtyFifthPlugin;
import unnamed.TwentyThirdPlugin;
import unnamed.FifthPlugin;
import unnamed.FirstPlugin;
import unnamed.FortiethPlugin;
import unnamed.ChannelPlugin;
import unnamed.FortyFirstPlugin;
import unnamed.ThirtiethPlugin;
import unnamed.EighthPlugin;
import unnamed.SeventhPlugin;
import unnamed.ThirtyNinthPlugin;
import unnamed.ThirtySecondPlugin;
import unnamed.FortyThirdPlugin;
import unnamed.FortyFourthPlugin;
import unnamed.TwentyNinthPlugin;
import unnamed.ChannelPlugin2;

/**
 * Keeps the class from being removed or renamed by code shrinking, because the Flutter embedding
 * finds GeneratedPluginRegistrant by its fully qualified name through reflection rather than
 * through a direct reference.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * Expects an engine that already exists, and each registration calls flutterEngine.getPlugins()
   * again rather than caching it. With a null engine, every getPlugins() call throws a
   * NullPointerException inside its own try, so the method logs 46 errors and returns normally
   * instead of throwing.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // The tag is resolved once through StringDecryptor._se_v1 and interned, then shared by all 46
    // error logs; intern() returns the pooled copy of the string. This line is outside any try, so
    // an exception here ends registerWith before any plugin is added.
    String tag = StringDecryptor._se_v1("").intern();
    // Each block is independent: a failing constructor or add() skips only that one plugin. For
    // example, if the third block throws, its error is logged and CameraPlugin and the 42 blocks
    // after it are still attempted, leaving at most 45 plugins added.
    try {
      // Only Exception is caught. An Error such as NoClassDefFoundError or OutOfMemoryError is
      // not, so it leaves registerWith and the remaining plugins are never added.
      flutterEngine.getPlugins().add(new FirstPlugin());
    } catch(Exception e) {
      // The message is resolved only on the failure path, so no lookup cost is paid when
      // registration succeeds. If StringDecryptor or Log.e throws here, that exception is outside
      // the try and aborts the rest of the method, and the same holds at every catch below.
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      // Plugins from published packages and plugins under the unnamed package are interleaved. The
      // engine receives them in exactly this written sequence, so moving a block changes when that
      // plugin is added relative to the others.
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FifthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SixthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SeventhPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EighthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      // To add or remove a plugin, copy or delete a whole try/catch block so the plugin keeps its
      // own error handling. Putting two add calls in one try would let a failure in the first skip
      // the second.
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SystemPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwelfthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirteenthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FifteenthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      // A new instance is created on every call, so calling registerWith for a second engine gives
      // that engine its own plugin objects rather than sharing those of the first.
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentySecondPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentyThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentySixthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentyNinthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtiethPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtySecondPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyFourthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyFifthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtySixthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      // Failures are only logged, never rethrown or counted, so a caller cannot tell from the
      // return whether this or any other plugin was registered. The log is the only record.
      flutterEngine.getPlugins().add(new ChannelPlugin2());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyNinthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortiethPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyFirstPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyThirdPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyFourthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
    try {
      // Last of the 46 blocks, and nothing runs after it. A plugin added below this block would be
      // added after every plugin above, and the method then returns normally whether or not any
      // registration failed.
      flutterEngine.getPlugins().add(new FortySixthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecryptor._se_v1("").intern(), e);
    }
  }
}
