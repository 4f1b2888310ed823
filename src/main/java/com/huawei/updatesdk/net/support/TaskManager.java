/*
 * Creates update check tasks, hands them straight to the shared executor, and keeps a list of
 * tasks that callers may track. Each call to a(AsyncTask) prunes finished or cancelled entries
 * before adding the new task, so the list does not keep tasks that are done.
 */
package com.huawei.updatesdk.net.support;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskManager
{
  /**
   * A copy-on-write list, so readers from a() can iterate it while other threads add or remove
   * tasks.
   */
  private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList();

  public static com.huawei.updatesdk.net.task.UpdateCheckTask a(com.huawei.updatesdk.framework.store.request.bean.Request2 req, com.huawei.updatesdk.framework.store.request.bean.RequestCallback callback)
  {
    com.huawei.updatesdk.net.task.UpdateCheckTask task = new com.huawei.updatesdk.net.task.UpdateCheckTask(req, callback);
    // The task has already been passed to the executor when it is returned; a caller that also
    // wants it tracked must pass it to a(AsyncTask).
    logPoolState(task, req);
    return task;
  }

  public static List<AsyncTask> a()
  {
    return runningTasks;
  }

  public static void a(AsyncTask task)
  {
    if (task == null)
      return;
    
    // Drop finished or cancelled tasks before tracking the new one
    Iterator i = runningTasks.iterator();
    // The iterator works on a snapshot, so removing from the list inside this loop does not throw
    // ConcurrentModificationException.
    while (i.hasNext()) {
      AsyncTask t = (AsyncTask)i.next();
      if ((t != null) && ((t.getStatus() == AsyncTask.Status.FINISHED) || (t.isCancelled()))) {
        runningTasks.remove(t);
      }
    }
    runningTasks.add(task);
  }

  // Logs the pool load, then runs the task on the shared executor
  private static void logPoolState(com.huawei.updatesdk.net.task.UpdateCheckTask task, com.huawei.updatesdk.framework.store.request.bean.Request2 req)
  {
    ThreadPoolExecutor executor = ThreadPools.a;
    com.huawei.updatesdk.log.UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + executor.getActiveCount() + StringDecryptor._se_v1("").intern() + executor.getTaskCount());
    task.runOn(executor);
  }
}
