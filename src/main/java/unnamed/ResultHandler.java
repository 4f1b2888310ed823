package unnamed;

import io.flutter.plugin.common.MethodChannel;

// Answers a shell command's call on the platform thread: its exit code, or an error.
public class ResultHandler {

    public void sendExitCode(MethodChannel.Result result, int exitCode) {
        new ResultWrapper(result).success(exitCode);
    }

    public void sendError(MethodChannel.Result result, String errorCode, String errorMessage) {
        new ResultWrapper(result).error(errorCode, errorMessage, null);
    }
}
