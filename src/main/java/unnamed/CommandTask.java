/*
 * Runs one external command as a Runnable and reports its exit code back through a Flutter
 * MethodChannel result. run joins a fixed prefix, script and argument into one command string and
 * starts it after two fixed leading arguments. It then drains the output, waits for the process,
 * and passes the exit code or an error to handler along with the stored result.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

public class CommandTask implements Runnable {
    public final String script;
    public final String argument;
    public final ResultHandler handler;
    public final MethodChannel.Result result;

    public CommandTask(String script, String argument, ResultHandler handler, MethodChannel.Result result) {
        this.script = script;
        this.argument = argument;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        String TAG = StringDecryptor._se_v1("").intern();
        try {
            // Get the full command string
            String command = StringDecryptor._se_v1("").intern() + script + StringDecryptor._se_v1("").intern() + argument;

            // Print the command to logs
            Log.d(TAG, String.format(StringDecryptor._se_v1("").intern(), script, argument));

            // Run and measure execution time
            long timeStart = System.currentTimeMillis();
            // Merging stderr into stdout lets the single drain loop below empty both streams; the
            // output itself is discarded.
            Process process = new ProcessBuilder(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), command).redirectErrorStream(true).start();
            // Read the output to its end, so the script never blocks on a full pipe
            while (process.getInputStream().read() != -1) {
            }
            int exitCode = process.waitFor();
            long timeEnd = System.currentTimeMillis();
            long rtime = timeEnd - timeStart;
            // Duration is logged in whole seconds by integer division, so 2,500 ms shows as 2.
            Log.d(TAG, String.format(StringDecryptor._se_v1("").intern(), script, argument, exitCode, (rtime / 1000)));

            // Send result
            handler.sendExitCode(result, exitCode);
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, String.format(StringDecryptor._se_v1("").intern(), script, argument), e);
            handler.sendError(result, StringDecryptor._se_v1("").intern(), e.getMessage());
        }
    }
}
