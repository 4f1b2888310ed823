/*
 * Runs submitted tasks one at a time, in the order they were submitted, on a single thread created
 * with maximum priority. The queue is unbounded, so execute returns at once and later tasks wait
 * behind the running one. Only one instance exists: the holder class creates it when getInstance
 * is first called, and every caller shares that same thread.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private BackgroundExecutor() {
        // Core and maximum size are both one, so the single thread stays alive and the zero
        // keep-alive has no effect.
        executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactoryBuilder().setPriority(Thread.MAX_PRIORITY).setNameFormat(StringDecryptor._se_v1("").intern()).build());
    }

    /**
     * Returns the singleton instance.
     *
     * @return the instance
     */
    public static BackgroundExecutor getInstance() {
        return BackgroundExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * The holder for the singleton instance.
     */
    public static class BackgroundExecutorHolder {
        private static BackgroundExecutor instance = new BackgroundExecutor();

        public static BackgroundExecutor getInstance() {
            return instance;
        }
    }
}
