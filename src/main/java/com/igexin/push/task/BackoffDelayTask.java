/*
 * Works out how long to wait before the next attempt, refreshing the shared network flag and
 * logging push, service, quiet-hours, settings and network state on each call.
 */
package com.igexin.push.task;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushChecks;

/**
 * Supplies the next delay in milliseconds: while all conditions hold it grows step by step,
 * capped at 1200000; otherwise 1200000 is used.
 */
public final class BackoffDelayTask implements TimedTask {
    public static final String placeholder = "";

    @Override
    public final long nextDelay() {
        long time = System.currentTimeMillis();
        boolean paused = PushChecks.isInQuietHours(time);
        boolean allowed = ClientSettings.Holder.getInstance().allowed;
        // Writes the shared PushConfig.networkAvailable, which ProtocolFactory.createTask also
        // reads before building a packet.
        PushConfig.networkAvailable = PushChecks.isNetworkAvailable();

        StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern()).
                append(PushConfig.pushEnabled).append(StringDecryptor._se_v1("").intern()).
                append(PushConfig.serviceEnabled).append(StringDecryptor._se_v1("").intern()).
                append(paused).append(StringDecryptor._se_v1("").intern()).append(allowed).
                append(StringDecryptor._se_v1("").intern()).append(PushConfig.networkAvailable);
        LogHelper.print(sb.toString());

        if (PushConfig.networkAvailable && PushConfig.pushEnabled && PushConfig.serviceEnabled && !paused && allowed) {
            // The stored delay grows by tier: a non-positive value becomes 1, up to 300 adds 150,
            // up to 10000 adds 500, up to 30000 adds 1500, and above that adds 120000. For
            // example, 200 becomes 350 and 31500 becomes 151500.
            long backoff = PushConfig.reconnectDelay;

            if (backoff <= 0) {
                backoff = 1;
            } else if (backoff <= 300) {
                backoff += 150;
            } else if (backoff <= 10000) {
                backoff += 500;
            } else if (backoff <= 30000) {
                backoff += 1500;
            } else {
                backoff += 120000;
            }
            PushConfig.reconnectDelay = backoff;
            // The cap is written back too, so once it is reached later calls stay at 1200000; for
            // example, 1100000 plus 120000 gives 1220000, which is stored and returned as 1200000.
            if (PushConfig.reconnectDelay > 1200000) {
                backoff = 1200000;
                PushConfig.reconnectDelay = backoff;
            }
            LogHelper.print(StringDecryptor._se_v1("").intern() + String.valueOf(backoff));
            return backoff;
        } else {
            // This branch returns the maximum without touching reconnectDelay, so growth resumes
            // from the stored value once every condition holds again.
            long maxDelay = 1200000L;
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            return maxDelay;
        }
    }
}
