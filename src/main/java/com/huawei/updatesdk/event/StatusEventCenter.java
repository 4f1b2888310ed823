/*
 * Keeps one process-wide list of StatusListener objects and passes each status event to every one
 * of them. The static dispatcher owns the list and guards every read and change with a lock on it.
 * The singleton from b() offers three shortcuts that each post a fixed event code with the given
 * intent, so listeners must first be registered through the dispatcher from a().
 */
package com.huawei.updatesdk.event;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public final class StatusEventCenter
{
  private static StatusEventCenter instance = new StatusEventCenter();
  /**
   * Created once with the class, so all callers share this dispatcher and its list.
   */
  private static StatusDispatcher listener = new StatusDispatcher()
  {
    private final List<StatusListener> listeners = new ArrayList<StatusListener>();

    @Override
    public void a(int event, com.huawei.updatesdk.intent.SafeIntent2 intent)
    {
      // Listeners are called while the lock is held, so a register or unregister from another
      // thread waits until every listener has been called.
      synchronized (listeners)
      {
        for (StatusListener item : listeners)
        {
          item.a(event, intent);
        }
      }
    }

    @Override
    public void a(StatusListener item)
    {
      synchronized (listeners)
      {
        // Null and already present listeners are ignored, so each listener is called at most once
        // per event.
        if (item == null || listeners.contains(item))
        {
          return;
        }
        try
        {
          listeners.add(item);
        }
        catch (UnsupportedOperationException e)
        {
          com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        }
        catch (ClassCastException e)
        {
          com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        }
        catch (IllegalArgumentException e)
        {
          com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        }
      }
    }

    @Override
    public void b(StatusListener item)
    {
      synchronized (listeners)
      {
        try
        {
          // Removing a listener that was never added leaves the list unchanged.
          listeners.remove(item);
        }
        catch (UnsupportedOperationException e)
        {
          com.huawei.updatesdk.log.UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        }
      }
    }
  };

  private StatusEventCenter()
  {
  }

  public static StatusDispatcher a()
  {
    return listener;
  }

  public static StatusEventCenter b()
  {
    return instance;
  }

  public void a(com.huawei.updatesdk.intent.SafeIntent2 intent)
  {
    listener.a(1, intent);
  }

  public void b(com.huawei.updatesdk.intent.SafeIntent2 intent)
  {
    listener.a(0, intent);
  }

  public void c(com.huawei.updatesdk.intent.SafeIntent2 intent)
  {
    listener.a(2, intent);
  }
}
