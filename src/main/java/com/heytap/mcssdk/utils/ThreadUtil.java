package com.heytap.mcssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台工作线程：消息按到达顺序在一个线程上处理，处理中的异常只记日志。
 */
public class ThreadUtil {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void executeOnBackground(final Runnable task) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    LogUtil.e(String.valueOf(e));
                }
            }
        });
    }
}
