/*
 * Holds two shared thread pools, each naming its threads with a prefix and a running number from
 * its own factory.
 */
package com.huawei.updatesdk.net.support;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools
{
  /**
   * Two core threads, a maximum of two and an unbounded queue, so extra tasks wait in the queue
   * instead of starting more threads.
   */
  public static final ThreadPoolExecutor a = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(StringDecryptor._se_v1("").intern()));
  /**
   * No core threads, so idle workers end after five seconds and the pool holds no thread while
   * unused.
   */
  public static final ThreadPoolExecutor b = new ThreadPoolExecutor(0, 2, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(StringDecryptor._se_v1("").intern()));

  public static class NamedThreadFactory implements ThreadFactory
  {
    /**
     * Counts per factory, so the first thread of each pool gets number 1.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private String prefix;

    public NamedThreadFactory(String prefix)
    {
        this.prefix = prefix;
    }

    public Thread newThread(Runnable runnable)
    {
        return new Thread(runnable, this.prefix + StringDecryptor._se_v1("").intern() + this.counter.incrementAndGet());
    }   
  }
}
