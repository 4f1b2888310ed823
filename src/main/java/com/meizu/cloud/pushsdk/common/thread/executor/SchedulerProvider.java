package com.meizu.cloud.pushsdk.common.thread.executor;

import com.meizu.cloud.pushsdk.executor.NamedThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The scheduled executor the push tasks run and retry on.
 */
public class SchedulerProvider {

    private static ScheduledThreadPoolExecutor executor;

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1,
                    new NamedThreadFactoryBuilder().setNameFormat("push-scheduler-%d").build());
        }
        return executor;
    }
}
