/*
 * Runs each submitted task at once, on an idle pooled thread or on a new one, with no practical
 * limit on the number of threads. A SynchronousQueue holds no tasks, so every execute either hands
 * the task to a waiting thread or starts another thread. Threads idle for 60 seconds end, so the
 * pool shrinks to zero when unused.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private CachedExecutor() {
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactoryBuilder().setNameFormat(StringDecryptor._se_v1("").intern()).build());
    }

    /**
     * Returns the singleton instance.
     *
     * @return the instance
     */
    public static CachedExecutor getInstance() {
        return CachedExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * The holder for the singleton instance.
     */
    public static class CachedExecutorHolder {

        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }
}
