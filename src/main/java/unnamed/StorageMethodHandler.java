/*
 * Answers MethodChannel calls by passing one recognised method, together with its key argument, to
 * a StorageHandler. Any other method name is reported as not implemented.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class StorageMethodHandler implements MethodChannel.MethodCallHandler {

    public final StorageHandler storage;

    public StorageMethodHandler(Context context) {
        this.storage = new StorageHandler(context);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (!method.equals(StringDecryptor._se_v1("").intern())) {
            result.notImplemented();
        } else {
            String key = call.argument(StringDecryptor._se_v1("").intern());
            // The key is null when the call lacks that argument. StorageHandler replies through
            // the wrapped result.
            storage.handle(new ResultWrapper(result), key);
        }
    }

}
