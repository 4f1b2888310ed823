package com.igexin.task.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.LogHelper;
import com.igexin.base.core.net.MessageTask;
import com.igexin.net.dispatch.ConnectionManager;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.base.core.task.api.JobCallback;
import com.igexin.base.core.task.api.Job;
import com.igexin.base.core.task.api.JobObserver;
import com.igexin.push.connection.event.ConnectCommand;
import com.igexin.push.connection.event.DisconnectCommand;
import com.igexin.push.packet.AckPacket;
import com.igexin.push.packet.ReplyMessage;
import com.igexin.push.connect.packet.SignalPacket;
import com.igexin.push.util.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class AlarmTaskScheduler extends BroadcastReceiver implements Comparator, ChannelRegistry.Alarm {

  public static final String EMPTY_PREFIX = "";
  public static final String EMPTY_SUFFIX = "";
  public static final String EMPTY_NAME = "";
  public static final String EMPTY_VALUE = "";

  public static final String TAG = AlarmTaskScheduler.class.getName();

  public static final byte STATE_UNSET = -1;
  public static final byte STATE_NEW = 0;
  public static final byte STATE_QUEUED = 1;
  public static final byte STATE_RUNNING = 2;
  public static final byte STATE_MIN = Byte.MIN_VALUE;
  public static final byte PRIORITY_HIGH = 7;

  public final ReentrantLock lock;
  public String wakeAction;
  public static final long TWO_SECONDS_MS = TimeUnit.SECONDS.toMillis(2);
  // lead of the wake alarm over the due time (the same 2 s a past alarm is moved to)
  public static final long ALARM_OFFSET_MS = TWO_SECONDS_MS;

  public boolean initialized = false;

  public volatile boolean isScreenOn;
  public PowerManager powerManager;
  public AlarmManager alarmManager;
  public PendingIntent tickPendingIntent;
  public Intent tickIntent;
  public PendingIntent wakePendingIntent;
  public Intent wakeIntent;
  public volatile long lastTriggerTime;

  public final HashMap<Long, TaskHandler> tasksById;
  public final ChannelRegistry<Request2> taskQueue;
  public final JobQueue jobQueue;
  public final Dispatcher dispatcher;

  public AlarmTaskScheduler() {
    lock = new ReentrantLock();
    tasksById = new HashMap<>(7);
    taskQueue = new ChannelRegistry<>(this, this);
    jobQueue = new JobQueue();
    dispatcher = new Dispatcher();
    Request2.scheduler = this;
  }

  public final class TaskPool {

    public final BlockingQueue<Request2> handoffQueue;
    public final HashMap<Integer, PoolWorker> workersByKey;
    public final ReentrantLock lock;
    public volatile long keepAliveNanos;
    public volatile int activeThreads;
    public volatile int coreSize;
    public volatile int maxSize;
    public ThreadFactory threadFactory;

    public TaskPool() {
      lock = new ReentrantLock();
      handoffQueue = new SynchronousQueue<>();
      workersByKey = new HashMap<>();
      keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
      coreSize = 0;
      threadFactory = new NamedThreadFactory();
      maxSize = Integer.MAX_VALUE;
    }

    public final boolean submitTask(Request2 task) {
      Thread worker = null;
      lock.lock();
      try {
        if (this.activeThreads < this.maxSize) {
          worker = createWorker(task);
        }
      } finally {
        lock.unlock();
      }
      if (worker == null) {
        return false;
      } else {
        worker.start();
        return true;
      }
    }

    public final boolean startWorkerFor(Request2 task) {
      Thread worker = null;
      lock.lock();
      try {
        if (this.activeThreads < this.coreSize) {
          worker = createWorker(task);
        }
      } finally {
        lock.unlock();
      }

      if (worker == null) {
        return false;
      } else {
        worker.start();
        return true;
      }
    }

    public final void startIdleWorker() {
      Thread thread = null;
      lock.lock();
      try {
        if (this.activeThreads < Math.max(this.coreSize, 1) && !handoffQueue.isEmpty()) {
          thread = createWorker(null);
        }
      } finally {
        lock.unlock();
      }

      if (thread != null) {
        thread.start();
      }
    }

    private void offerTask(Request2 task) {
      if (this.activeThreads >= this.coreSize || !startWorkerFor(task)) {
        if (!handoffQueue.offer(task)) {
          submitTask(task);
        } else if (this.activeThreads == 0) {
          startIdleWorker();
        }
      }
    }

    private void dispatch(Request2 task) {
      if (task.groupKey != 0) {
        boolean dispatched = false;
        lock.lock();
        try {
          PoolWorker pooledWorker = workersByKey.get(Integer.valueOf(task.groupKey));
          if (pooledWorker != null) {
            pooledWorker.localQueue.offer(task);
            dispatched = true;
          }
        } finally {
          lock.unlock();
        }

        if (dispatched) {
          return;
        }
      }

      if (this.activeThreads < this.coreSize && startWorkerFor(task)) {
        return;
      }

      if (handoffQueue.offer(task)) {
        if (this.activeThreads == 0) {
          startIdleWorker();
        }
      } else {
        submitTask(task);
      }
    }

    public final class PoolWorker implements Runnable {
      public volatile boolean cancelled;
      public volatile int groupKey;
      public final BlockingQueue<Request2> localQueue;
      public Request2 firstTask;
      public Request2 currentTask;

      public PoolWorker(Request2 task) {
        this.firstTask = task;
        this.localQueue = new LinkedBlockingQueue<>();
      }

      private void runTask(Request2 task) {

        int key = groupKey;
        if (key == 0) {
          groupKey = task.groupKey;
        }

        // periodic tasks are run again until finished
        boolean taskDone = false;
        do {
          try {
            task.beforeExecute();
            task.execute();
          } catch (Exception e) {
            LogHelper.logMessage(StringDecoder._se_v1("").intern() + e.toString());
            task.failed = true;
            task.error = e;
            task.release();
            task.onFailure();
            AlarmTaskScheduler.this.requeueTask(task);
            AlarmTaskScheduler.this.interruptDispatcher();
          } finally {
            if (!task.failed) {
              task.finish();
            }

            if (task.finished || !task.periodic || task.executeAt == 0L) {
              taskDone = true;
            }
          }
        } while (!taskDone);
      }

      // poll local queue for tasks with the same group key
      private Request2 pollLocalQueue() {
        while (this.groupKey != 0) {
          try {
            Request2 nextTask = this.localQueue
                .poll(TaskPool.this.keepAliveNanos,
                    TimeUnit.NANOSECONDS);
            if (nextTask != null) {
              return nextTask;
            }
            if (this.localQueue.isEmpty()) {
              lock.lock();
              try {
                if (!this.localQueue.isEmpty()) {
                  continue;
                }
                workersByKey.remove(Integer.valueOf(this.groupKey));
                this.groupKey = 0;
              } finally {
                lock.unlock();
              }
              return null;
            }
          } catch (InterruptedException ignored) {
          }
        }
        return null;
      }

      @Override
      public final void run() {
        boolean shouldContinue = true;
        while (shouldContinue) {
          try {
            Request2 nextTask = this.firstTask;
            this.firstTask = null;
            while (true) {

              if (nextTask == null) {
                nextTask = pollLocalQueue();

                if (nextTask == null) {
                  nextTask = TaskPool.this.takeTask();
                  if (nextTask == null) {
                    break;
                  }
                }
              }

              this.currentTask = null;
              runTask(nextTask);
              this.currentTask = nextTask;
              nextTask = null;
            }
          } catch (Exception e) {
            LogHelper.logMessage(StringDecoder._se_v1("").intern() + e.toString());
          } catch (Throwable t) {
            if (!releaseWorker(this)) {
              clearLocalQueue();
            }
            throw t;
          }
          shouldContinue = releaseWorker(this);
          if (!shouldContinue) {
            clearLocalQueue();
          }
        }
      }

      private void clearLocalQueue() {
        this.localQueue.clear();
        this.currentTask = null;
      }
    }

    private Thread createWorker(Request2 task) {
      PoolWorker worker = new PoolWorker(task);
      if (task != null && task.groupKey != 0) {
        workersByKey.put(Integer.valueOf(task.groupKey), worker);
      }

      Thread newThread = this.threadFactory.newThread(worker);
      if (newThread != null) {
        activeThreads++;
      }
      return newThread;
    }

    public final boolean releaseWorker(PoolWorker worker) {
      lock.lock();
      try {
        activeThreads--;
        // if this was the last worker and there are queued tasks, start a new worker
        if (activeThreads == 0 && !handoffQueue.isEmpty()) {
          Thread newThread = createWorker(null);
          if (newThread != null) {
            newThread.start();
          }
        } else if (!worker.localQueue.isEmpty()) {
          // keep the worker alive to process remaining tasks
          return true;
        }

        workersByKey.remove(Integer.valueOf(worker.groupKey));
      } finally {
        lock.unlock();
      }
      return false;
    }

    public final Request2 takeTask() {
      while (true) {
        try {
          Request2 task =
              this.activeThreads > this.coreSize
                  ? this.handoffQueue.poll(this.keepAliveNanos,
                      TimeUnit.NANOSECONDS)
                  : this.handoffQueue.take();
          if (task != null) {
            return task;
          }
          if (this.handoffQueue.isEmpty()) {
            return null;
          }
        } catch (InterruptedException ignored) {
        }
      }
    }

    public final class NamedThreadFactory implements ThreadFactory {
      public final AtomicInteger threadCounter = new AtomicInteger(0);

      public NamedThreadFactory() {
      }

      @Override
      public final Thread newThread(Runnable r) {
        Thread t = new Thread(r,
            StringDecoder._se_v1("").intern()
                + this.threadCounter.incrementAndGet());
        return t;
      }
    }
  }

  public final class Dispatcher extends Thread {

    public TaskPool pool;
    public volatile boolean running;
    public long lastDispatchTime;
    public long pollTimeout;

    public Dispatcher() {
      this.running = true;
      this.setName(StringDecoder._se_v1("").intern());
    }

    private void idle() {
    }

    @Override
    public final void run() {
      Process.setThreadPriority(-2);
      ChannelRegistry<Request2> ch = AlarmTaskScheduler.this.taskQueue;
      // -1: prepare the task, 0: run it, 1: poll the next one, 2: drain the job queue
      int state = 1;
      Request2 task = null;

      while (this.running) {
        switch (state) {
          case -1:
            try {
              task.prepare();
              task.hashCode();
              if (task.isAsync()) {
                if (this.pool == null) {
                  this.pool = new TaskPool();
                }
                this.pool.dispatch(task);
                task = null;
                state = 1;
                continue;
              }
              if (task.periodic && task.executeAt == 0L) {
                LogHelper.logMessage(
                    StringDecoder._se_v1("").intern() + task
                        +
                        StringDecoder._se_v1("").intern());
                state = 1;
                continue;
              }
            } catch (Exception ex) {
              LogHelper.logMessage(StringDecoder._se_v1("").intern() + ex
                  .toString());
              state = 1;
              continue;
            }
            // falls through and runs the task
          case 0:
            try {
              task.beforeExecute();
              task.execute();
            } catch (Exception ex) {
              LogHelper.logMessage(StringDecoder._se_v1("").intern() + ex
                  .toString());
              task.failed = true;
              task.error = ex;
              task.release();
              task.onFailure();
              AlarmTaskScheduler.this.jobQueue.enqueue(task);
            } finally {
              AlarmTaskScheduler.this.drainTasks();
              if (!task.failed) {
                task.finish();
              }

              if (!task.finished && !task.stopped) {
                task.dispatchKey = 0;
                ch.offerTask(task);
              }
            }

            task = null;
            state = 1;
            // falls through and polls the next task
          case 1:
            try {
              task = ch.takeTask();
            } catch (Exception ex) {
            }

            if (task != null) {
              if (!task.finished && !task.cancelled) {
                state = -1;
              } else {
                task = null;
              }
              continue;
            }
            // falls through and drains the job queue
          case 2:
            AlarmTaskScheduler.this.drainTasks();
            state = 1;
            continue;
        }
      }

      ch.tasks.clear();
    }
  }

  private static int compareTasks(Request2 t1, Request2 t2) {
    long executeAt1 = t1.executeAt;
    long executeAt2 = t2.executeAt;
    if (executeAt1 < executeAt2) {
      return -1;
    } else if (executeAt1 > executeAt2) {
      return 1;
    } else {
      int pri1 = t1.dispatchKey;
      int pri2 = t2.dispatchKey;
      if (pri1 > pri2) {
        return -1;
      } else if (pri1 < pri2) {
        return 1;
      } else {
        long time1 = t1.queueTime;
        long time2 = t2.queueTime;
        if (time1 < time2) {
          return -1;
        } else if (time1 > time2) {
          return 1;
        } else {
          return t1.hashCode() - t2.hashCode();
        }
      }
    }
  }

  private boolean containsTask(Request2 task) {
    ChannelRegistry<Request2> ch = this.taskQueue;
    return ch != null ? ch.containsTask(task) : false;
  }

  private boolean containsTaskOfClass(Class clazz) {
    ChannelRegistry<Request2> ch = this.taskQueue;
    return ch != null ? ch.containsTaskOfClass(clazz) : false;
  }

  public final boolean enqueueTask(Request2 task, boolean front) {
    if (task.stopped || task.finished) {
      return false;
    }
    ChannelRegistry<Request2> ch = this.taskQueue;
    boolean isGatewayMsg = false;

    int dispatchKey = 0;
    if (task instanceof MessageTask) {
      Object msg = ((MessageTask) task).message;
      if (msg instanceof SignalPacket) {
        isGatewayMsg = true;
      }
    }

    if (isGatewayMsg) {
      if (front) {
        dispatchKey = 2147483647;
      }
    } else if (front) {
      dispatchKey = ch.sequence.incrementAndGet();
    }

    task.dispatchKey = dispatchKey;
    return ch.offerTask(task);
  }

  private boolean clearTasks() {
    ChannelRegistry<Request2> ch = this.taskQueue;
    if (ch != null) {
      ch.tasks.clear();
      return true;
    }
    return false;
  }

  private static boolean deliverJob(Job baseTask, TaskHandler taskHandler) {
    boolean handled = false;
    int state = baseTask.getKind();
    if (state > Integer.MIN_VALUE && state < 0) {
      Request2 task = (Request2) baseTask;
      if (!task.failed) {
        handled = taskHandler.handle(baseTask);
      }

      if (handled) {
        task.finish();
      }

      return handled;
    } else if (state >= 0 && state < Integer.MAX_VALUE) {
      handled = taskHandler.handle(baseTask);
    }

    return handled;
  }

  private boolean scheduleTask(Request2 task, boolean front, int scheduleType,
      long scheduleTime, byte priority, Object dependency, JobCallback jobCallback,
      int logLevel, JobObserver jobObserver) {
    task.scheduleType = scheduleType;
    task.setPriority(priority);
    task.dependency = dependency;
    task.callback = jobCallback;
    task.setScheduleTime(scheduleTime, TimeUnit.MILLISECONDS);
    task.setObserver(logLevel, jobObserver);
    return enqueueTask(task, front);
  }

  public final boolean dispatchTask(Request2 task, boolean urgent,
      boolean queued) {
    if (task.cancelled) {
      return false;
    }
    // only urgent tasks that skip the queue run on the calling thread
    if (!urgent || queued) {
      return enqueueTask(task, urgent && queued);
    }
    task.prepare();

    try {
      task.beforeExecute();
      task.execute();
    } catch (Exception ex) {
      task.failed = true;
      task.error = ex;
      task.onFailure();
      task.release();
      requeueTask(task);
      interruptDispatcher();
      return false;
    } finally {
      if (!task.failed) {
        task.finish();
      }
    }

    return true;
  }

  public final boolean requeueTask(Object task) {
    if (task == null) {
      return false;
    }
    task.hashCode();

    try {
      if (task instanceof ReplyMessage) {
        task.hashCode();
      }
    } catch (Exception e) {
    }

    task.hashCode();
    LogHelper.logMessage(StringDecoder._se_v1("").intern() +
                task.getClass().getName() + StringDecoder._se_v1("").intern() + task
        .hashCode());
    if (task instanceof Job) {
      Job job = (Job) task;
      if (job.isDiscarded()) {
        return false;
      } else {
        job.setHandled(false);

        if ((task instanceof DisconnectCommand) || (task instanceof ConnectCommand)) {
          jobQueue.block();
          LogHelper.log(
              StringDecoder._se_v1("").intern(), new Object[0]);
        }

        jobQueue.enqueue(job);
        return true;
      }
    } else {
      throw new ClassCastException(
          StringDecoder._se_v1("").intern());
    }
  }

  public final boolean addTask(TaskHandler taskHandler) {
    boolean locked = this.lock.tryLock();
    if (!locked) {
      return false;
    } else {
      boolean result;
      try {
        if (this.tasksById.containsKey(taskHandler.getId())) {
          return false;
        }

        this.tasksById.put(taskHandler.getId(), taskHandler);
        result = true;
      } catch (Throwable t0) {
        LogHelper.logMessage(StringDecoder._se_v1("").intern() + t0.toString());
        return false;
      } finally {
        this.lock.unlock();
      }

      return result;
    }
  }

  public final void drainTasks() {
    while (!jobQueue.isBlocked()) {
      Job job = jobQueue.poll();
      if (job == null) {
        return;
      }

      job.setHandled(true);
      boolean handled = false;
      lock.lock();

      try {
        if (!tasksById.isEmpty()) {
          long handlerId = job.getHandlerId();
          if (handlerId == 0L) {
            Iterator<TaskHandler> it = this.tasksById.values().iterator();
            while (it.hasNext()) {
              handled = deliverJob(job, it.next());
              if (handled) {
                break;
              }
            }
          } else {
            TaskHandler taskHandler = tasksById.get(Long.valueOf(handlerId));
            if (taskHandler != null) {
              handled = deliverJob(job, taskHandler);
            }
          }
        }
      } catch (Throwable throwable) {
        LogHelper.logMessage(StringDecoder._se_v1("").intern() + throwable.toString());
      } finally {
        if (!handled) {
          int kind = job.getKind();
          if (kind > Integer.MIN_VALUE && kind < 0) {
            ((Request2) job).finish();
          }
        }

        lock.unlock();
      }

      if (job instanceof AckPacket) {
        jobQueue.unblock();
        LogHelper.log(
            StringDecoder._se_v1("").intern(), new Object[0]);
      }
    }
  }

  public final void initialize(Context context) {
    if (!this.initialized) {
      if (!DeviceHelper.isRestricted()) {
        this.powerManager = (PowerManager) context.getSystemService(StringDecoder._se_v1("").intern());
        this.isScreenOn = true;
        this.alarmManager = (AlarmManager) context.getSystemService(StringDecoder._se_v1("").intern());
        String tickAction = StringDecoder._se_v1("").intern();
        context.registerReceiver(this,
            new IntentFilter(tickAction
                + context.getPackageName()));
        context.registerReceiver(this,
            new IntentFilter(StringDecoder._se_v1("").intern()
                +
                context.getPackageName()));
        context.registerReceiver(this, new IntentFilter(
            StringDecoder._se_v1("").intern()));
        context.registerReceiver(this, new IntentFilter(
            StringDecoder._se_v1("").intern()));
        this.wakeAction =
            StringDecoder._se_v1("").intern() + context
                .getPackageName();
        context.registerReceiver(this, new IntentFilter(this.wakeAction));
        this.tickIntent = new Intent(
            tickAction + context
                .getPackageName());

        this.tickPendingIntent =
            PendingIntent.getBroadcast(context, this.hashCode(), this.tickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        this.hashCode();
        this.wakeIntent = new Intent(this.wakeAction);
        this.wakePendingIntent =
            PendingIntent.getBroadcast(context, this.hashCode() + 2, this.wakeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        this.hashCode();
      }

      this.dispatcher.start();

      try {
        Thread.yield();
      } catch (Throwable throwable) {
      }

      this.initialized = true;
    }
  }

  private void setPollTimeout(int duration, TimeUnit timeUnit) {
    this.dispatcher.pollTimeout = TimeUnit.MILLISECONDS.convert(duration, timeUnit);
  }

  private void cancelTick() {
    try {
      if (this.tickPendingIntent != null) {
        this.alarmManager.cancel(this.tickPendingIntent);
      }
    } catch (Throwable e) {
    }
  }

  public final void cancelHeartbeat() {
    try {
      if (this.wakePendingIntent != null) {
        this.alarmManager.cancel(this.wakePendingIntent);
      }
    } catch (Throwable e) {
    }
  }

  public final void interruptDispatcher() {
    if (this.dispatcher != null && !this.dispatcher.isInterrupted()) {
      this.dispatcher.interrupt();
    }
  }

  @TargetApi(19)
  public final void scheduleAlarm(long triggerAtMillis) {
    if (this.isScreenOn) {
      LogHelper.logMessage(StringDecoder._se_v1("").intern() + new SimpleDateFormat(
          StringDecoder._se_v1("").intern(),
          Locale.getDefault()).format(new Date(triggerAtMillis)));
      if (triggerAtMillis < 0L) {
        triggerAtMillis = System.currentTimeMillis() + TWO_SECONDS_MS;
      }

      try {
        if (this.tickPendingIntent != null) {
          try {
            this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                this.tickPendingIntent);
          } catch (Throwable exactError) {
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                this.tickPendingIntent);
          }
        }
      } catch (Throwable error) {
        LogHelper.logMessage(
            StringDecoder._se_v1("").intern() +
                error.toString());
      }
    }
  }

  @TargetApi(19)
  public final void rescheduleAlarm(long triggerAtMillis) {
    if (!DeviceHelper.isRestricted()) {
      LogHelper.logMessage(
          StringDecoder._se_v1("").intern() + new SimpleDateFormat(
              StringDecoder._se_v1("").intern(),
              Locale.getDefault()).format(new Date(triggerAtMillis)));
      if (triggerAtMillis < 0L) {
        triggerAtMillis = System.currentTimeMillis() + TWO_SECONDS_MS;
      }

      try {
        try {
          this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis,
              this.wakePendingIntent);
        } catch (Exception ex) {
          this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
              this.wakePendingIntent);
        }
      } catch (Throwable ex) {
      }
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String intentAction = intent.getAction();
    if (StringDecoder._se_v1("").intern()
        .equals(intentAction)) {
      this.isScreenOn = true;
      LogHelper.log(
          StringDecoder._se_v1("").intern(), new Object[0]);
      if (this.taskQueue.nextTriggerTime.get() > 0L) {
        scheduleAlarm(this.taskQueue.nextTriggerTime.get());
      }
    } else {
      intentAction = intent.getAction();
      if (StringDecoder._se_v1("").intern().equals(intentAction)) {
        this.isScreenOn = false;
        LogHelper.log(
            StringDecoder._se_v1("").intern(), new Object[0]);
      } else {
        if (intent.getAction().startsWith(
            StringDecoder._se_v1("").intern())
            || intent.getAction().startsWith(
            StringDecoder._se_v1("").intern())) {
          Calendar.getInstance().getTime().toLocaleString();
          LogHelper.logMessage(StringDecoder._se_v1("").intern() + this.isScreenOn);
          interruptDispatcher();
        } else if (this.wakeAction.equals(intent.getAction())) {
          Calendar calendar = Calendar.getInstance();
          Log.i(TAG, StringDecoder._se_v1("").intern() + calendar
              .getTime().toLocaleString());
          LogHelper.log(
              StringDecoder._se_v1("").intern(), new Object[0]);

          try {
            LogHelper.logMessage(
                StringDecoder._se_v1("").intern());
            ConnectionManager.getInstance().requestRetry();
          } catch (Exception ex) {
          }
        }
      }
    }
  }

  @Override
  public int compare(Object x, Object y) {
    return compareTasks((Request2) x, (Request2) y);
  }
}
