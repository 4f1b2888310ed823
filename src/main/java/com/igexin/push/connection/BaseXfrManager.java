/*
 * Keeps a list of candidate server addresses and one latency probe per host, restoring both from a
 * cached JSON snapshot or falling back to the configured default URLs. The constructor fills the
 * shared ConnectionResult (addresses, probe count, interval, timeout, status) and the entries map,
 * with subclasses supplying the mode and probe listener. scheduleAll submits every probe to a
 * shared thread pool, and putItem records an address and resorts the candidate list. saveCache,
 * scheduleSave and saveConfig write state back to ConfigStore, split by primary or other mode, and
 * syncIfDue re-runs probes once the cache has aged.
 */
package com.igexin.push.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.log.LogHelper;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.state.PushStateController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseXfrManager
{
  private static final String logTag = StringDecryptor._se_v1("").intern() + BaseXfrManager.class.getName();
  /**
   * Orders map entries by ascending latency: for latencies 120 and 80 the result is 40, so the 80
   * entry sorts first.
   */
  private final Comparator<Map.Entry<String, CachedAddress>> entryComparator;
  private final Object entryLock;
  /**
   * One probe per host, keyed by host string; insertion order is kept so resetToDefaults can drop
   * the oldest probes first.
   */
  public final Map<String, AddressProbe> entries;
  private Handler handler;
  private final Object itemLock;
  /**
   * Latest known CachedAddress per host, guarded by itemLock in putItem and clearItems.
   */
  public final Map<String, CachedAddress> items;
  /**
   * Epoch milliseconds of the last cache write or probe run; 0 makes every freshness check treat
   * the cache as stale.
   */
  public long lastUpdateTime;
  public ConnectionResult state;

  /**
   * Without multiple default addresses both arguments are ignored and only the defaults are
   * loaded; otherwise the cache is restored first and probe settings second.
   */
  public BaseXfrManager(String cacheData, String configData)
  {
    this.entries = new LinkedHashMap<String, AddressProbe>();
    this.items = new HashMap<String, CachedAddress>();
    this.itemLock = new Object();
    this.entryLock = new Object();
    this.state = new ConnectionResult();
    this.entryComparator = new Comparator<Map.Entry<String, CachedAddress>>()
    {
      @Override
      public final int compare(Map.Entry<String, CachedAddress> first, Map.Entry<String, CachedAddress> second)
      {
        return (int) (first.getValue().getLatency() - second.getValue().getLatency());
      }
    };
    if (SDKUrlConfig.hasMultipleXfr())
    {
      if (!TextUtils.isEmpty(cacheData))
      {
        JSONObject cacheJson = null;
        try
        {
          cacheJson = new JSONObject(cacheData);
        }
        catch (JSONException ignored)
        {
        }
        // Unparseable or empty JSON leaves cacheJson null or empty and falls through to the
        // defaults.
        if ((cacheJson != null) && (cacheJson.length() != 0))
        {
          String timeKey = StringDecryptor._se_v1("").intern();
          if (cacheJson.has(timeKey))
          {
            try
            {
              this.lastUpdateTime = cacheJson.getLong(timeKey);
            }
            catch (JSONException ignored)
            {
            }
          }
          // Cached addresses are used only while fresh and only if all of them are still default addresses.
          if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) < XfrConstants.CACHE_EXPIRE_TIME)
          {
            String listKey = StringDecryptor._se_v1("").intern();
            JSONArray addressArray;
            if (cacheJson.has(listKey))
            {
              try
              {
                addressArray = cacheJson.getJSONArray(listKey);
              }
              catch (JSONException ignored)
              {
                addressArray = null;
              }
            }
            else
            {
              addressArray = null;
            }
            if ((addressArray != null) && (addressArray.length() != 0))
            {
              List<String> cachedUrls = parseUrls(addressArray);
              if (!cachedUrls.isEmpty())
              {
                List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
                List<String> matchedUrls = new ArrayList<String>(defaultUrls);
                matchedUrls.retainAll(cachedUrls);
                // retainAll keeps only default URLs also in the cache, so equal sizes mean every
                // cached URL is a default: defaults [a,b,c] with cache [a,c] gives [a,c] and is
                // applied, while cache [a,d] gives [a] and reverts to defaults.
                if (matchedUrls.size() == cachedUrls.size())
                {
                  LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern());
                  applyItems(addressArray);
                }
                else
                {
                  LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern());
                  matchedUrls.clear();
                  defaultUrls.clear();
                  cachedUrls.clear();
                  useDefaults();
                }
              }
              else
              {
                useDefaults();
              }
            }
            else
            {
              useDefaults();
            }
          }
          else
          {
            useDefaults();
          }
        }
        else
        {
          useDefaults();
        }
      }
      else
      {
        useDefaults();
      }
      // Each setting is read on its own, so a missing or mistyped field keeps the value
      // ConnectionResult already holds.
      if (!TextUtils.isEmpty(configData))
      {
        JSONObject configJson = null;
        try
        {
          configJson = new JSONObject(configData);
        }
        catch (JSONException ignored)
        {
        }
        if ((configJson != null) && (configJson.length() != 0))
        {
          String countKey = StringDecryptor._se_v1("").intern();
          if (configJson.has(countKey))
          {
            try
            {
              this.state.probeCount = configJson.getInt(countKey);
            }
            catch (JSONException ignored)
            {
            }
          }
          String intervalKey = StringDecryptor._se_v1("").intern();
          if (configJson.has(intervalKey))
          {
            try
            {
              this.state.probeInterval = configJson.getLong(intervalKey);
            }
            catch (JSONException ignored)
            {
            }
          }
          String timeoutKey = StringDecryptor._se_v1("").intern();
          if (configJson.has(timeoutKey))
          {
            try
            {
              this.state.probeTimeout = configJson.getLong(timeoutKey);
            }
            catch (JSONException ignored)
            {
            }
          }
          String statusKey = StringDecryptor._se_v1("").intern();
          if (configJson.has(statusKey))
          {
            try
            {
              // A restored PENDING status also raises switchPending so that applyPendingState can
              // complete the switch later.
              this.state.status = ConnectionResult.XfrStatus.fromValue(configJson.getInt(statusKey));
              if (this.state.status == ConnectionResult.XfrStatus.PENDING)
                this.state.switchPending.set(true);
            }
            catch (JSONException ignored)
            {
            }
          }
        }
      }
      return;
    }
    useDefaults();
  }

  /**
   * Builds an address from a URL, taking the port from the parsed URL part; a non-numeric port
   * throws NumberFormatException to the caller.
   */
  private static CachedAddress createItem(String url)
  {
    CachedAddress item = new CachedAddress();
    String[] parts = CodecUtils.parseUrl(url);
    item.setHost(url);
    item.port = Integer.parseInt(parts[CodecUtils.PORT_PART]);
    return item;
  }

  private static List<String> defaultList()
  {
    return SDKUrlConfig.getDefaultXfrList();
  }

  public static String getLogTag()
  {
    return logTag;
  }

  /**
   * Writes true and then false under the same key through ConfigStore.
   */
  public static void sendReset()
  {
    ConfigStore store = ConfigStore.getInstance();
    String key = StringDecryptor._se_v1("").intern();
    store.setTagValue(key, true);
    ConfigStore.getInstance().setTagValue(key, false);
  }

  /**
   * Returns null when the host key is absent; every other field is optional and keeps its
   * CachedAddress default when missing.
   */
  private static CachedAddress parseItem(JSONObject itemJson)
    throws JSONException
  {
    String hostKey = StringDecryptor._se_v1("").intern();
    if (!itemJson.has(hostKey))
      return null;
    CachedAddress item = new CachedAddress();
    item.setHost(itemJson.getString(hostKey));
    String portKey = StringDecryptor._se_v1("").intern();
    if (itemJson.has(portKey))
      item.port = itemJson.getInt(portKey);
    String addressKey = StringDecryptor._se_v1("").intern();
    if (itemJson.has(addressKey))
      item.address = itemJson.getString(addressKey);
    String latencyKey = StringDecryptor._se_v1("").intern();
    if (itemJson.has(latencyKey))
      item.latency = itemJson.getLong(latencyKey);
    String timestampKey = StringDecryptor._se_v1("").intern();
    if (itemJson.has(timestampKey))
      item.timestamp = itemJson.getLong(timestampKey);
    String needsProbeKey = StringDecryptor._se_v1("").intern();
    if (itemJson.has(needsProbeKey))
      item.needsProbe = itemJson.getBoolean(needsProbeKey);
    return item;
  }

  /**
   * Collects each element's URL field in order and stops at the first element that is not an
   * object or lacks the field, so a failure on the third element returns only the first two URLs.
   */
  private static List<String> parseUrls(JSONArray itemArray)
  {
    List<String> urls = new ArrayList<String>();
    int index = 0;
    try
    {
      for (; index < itemArray.length(); index++)
        urls.add(itemArray.getJSONObject(index).getString(StringDecryptor._se_v1("").intern()));
    }
    catch (Exception ignored)
    {
    }
    return urls;
  }

  /**
   * In STANDARD mode the probe starts out marked connected; a second address with the same host
   * replaces the earlier probe.
   */
  private void addEntry(CachedAddress item)
  {
    AddressProbe probe = new AddressProbe();
    probe.connected = getMode() == XfrConstants.Mode.STANDARD;
    probe.setListener(getStrategy());
    probe.address = item;
    synchronized (this.entryLock)
    {
      this.entries.put(item.getHost(), probe);
    }
  }

  /**
   * Turns each cached JSON object into a CachedAddress, records it in items, creates its probe,
   * and publishes the whole list to state only after every element succeeds.
   */
  private void applyItems(JSONArray itemArray)
  {
    String needsProbeKey = StringDecryptor._se_v1("").intern();
    String timestampKey = StringDecryptor._se_v1("").intern();
    String latencyKey = StringDecryptor._se_v1("").intern();
    String addressKey = StringDecryptor._se_v1("").intern();
    String portKey = StringDecryptor._se_v1("").intern();
    String errorText = StringDecryptor._se_v1("").intern();
    String hostKey = StringDecryptor._se_v1("").intern();
    List<CachedAddress> addresses = new ArrayList<CachedAddress>();
    try
    {
      for (int index = 0; index < itemArray.length(); index++)
      {
        JSONObject itemJson = itemArray.getJSONObject(index);
        CachedAddress item;
        if (!itemJson.has(hostKey))
        {
          item = null;
        }
        else
        {
          item = new CachedAddress();
          item.setHost(itemJson.getString(hostKey));
          if (itemJson.has(portKey))
            item.port = itemJson.getInt(portKey);
          if (itemJson.has(addressKey))
            item.address = itemJson.getString(addressKey);
          if (itemJson.has(latencyKey))
            item.latency = itemJson.getLong(latencyKey);
          if (itemJson.has(timestampKey))
            item.timestamp = itemJson.getLong(timestampKey);
          if (itemJson.has(needsProbeKey))
            item.needsProbe = itemJson.getBoolean(needsProbeKey);
        }
        if (item != null)
        {
          this.items.put(item.getHost(), item);
        }
        else
        {
          // An element lacking the host key reaches this branch, where reading that same key
          // throws, so the catch logs, clears items, loads the defaults and abandons the rest of
          // the array.
          try
          {
            item = createItem(itemJson.getString(hostKey));
          }
          catch (Exception e)
          {
            LogHelper.logMessage(logTag + errorText + e.toString());
            this.items.clear();
            useDefaults();
            return;
          }
        }
        if (item != null)
        {
          addEntry(item);
          addresses.add(item);
        }
      }
      // If an exception escapes the loop, the outer catch only logs, leaving state's addresses
      // unchanged while items and entries keep whatever was added before the failure.
      this.state.setAddresses(addresses);
    }
    catch (Exception e)
    {
      LogHelper.logMessage(logTag + errorText + e.toString());
    }
  }

  private void clearItems()
  {
    synchronized (this.itemLock)
    {
      this.items.clear();
    }
  }

  /**
   * Reads the same probe settings and status as the constructor, skipping any field that is
   * missing or of the wrong type.
   */
  private void restoreConfig(String configData)
  {
    if (TextUtils.isEmpty(configData))
      return;
    JSONObject configJson = null;
    try
    {
      configJson = new JSONObject(configData);
    }
    catch (JSONException ignored)
    {
    }
    if ((configJson != null) && (configJson.length() != 0))
    {
      String countKey = StringDecryptor._se_v1("").intern();
      if (configJson.has(countKey))
      {
        try
        {
          this.state.probeCount = configJson.getInt(countKey);
        }
        catch (JSONException ignored)
        {
        }
      }
      String intervalKey = StringDecryptor._se_v1("").intern();
      if (configJson.has(intervalKey))
      {
        try
        {
          this.state.probeInterval = configJson.getLong(intervalKey);
        }
        catch (JSONException ignored)
        {
        }
      }
      String timeoutKey = StringDecryptor._se_v1("").intern();
      if (configJson.has(timeoutKey))
      {
        try
        {
          this.state.probeTimeout = configJson.getLong(timeoutKey);
        }
        catch (JSONException ignored)
        {
        }
      }
      String statusKey = StringDecryptor._se_v1("").intern();
      if (configJson.has(statusKey))
      {
        try
        {
          this.state.status = ConnectionResult.XfrStatus.fromValue(configJson.getInt(statusKey));
          if (this.state.status == ConnectionResult.XfrStatus.PENDING)
            this.state.switchPending.set(true);
        }
        catch (JSONException ignored)
        {
        }
      }
    }
  }

  /**
   * Runs the same freshness and default-membership checks as the constructor, with every failure
   * path ending in useDefaults.
   */
  private void restoreFromCache(String cacheData)
  {
    if (TextUtils.isEmpty(cacheData))
    {
      useDefaults();
      return;
    }
    JSONArray addressArray = null;
    JSONObject cacheJson = null;
    try
    {
      cacheJson = new JSONObject(cacheData);
    }
    catch (JSONException ignored)
    {
    }
    if ((cacheJson != null) && (cacheJson.length() != 0))
    {
      String timeKey = StringDecryptor._se_v1("").intern();
      if (cacheJson.has(timeKey))
      {
        try
        {
          this.lastUpdateTime = cacheJson.getLong(timeKey);
        }
        catch (JSONException ignored)
        {
        }
      }
      if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) >= XfrConstants.CACHE_EXPIRE_TIME)
      {
        useDefaults();
        return;
      }
      String listKey = StringDecryptor._se_v1("").intern();
      if (cacheJson.has(listKey))
      {
        try
        {
          addressArray = cacheJson.getJSONArray(listKey);
        }
        catch (JSONException ignored)
        {
        }
      }
      if ((addressArray != null) && (addressArray.length() != 0))
      {
        List<String> cachedUrls = parseUrls(addressArray);
        if (cachedUrls.isEmpty())
        {
          useDefaults();
          return;
        }
        List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
        List<String> matchedUrls = new ArrayList<String>(defaultUrls);
        matchedUrls.retainAll(cachedUrls);
        if (matchedUrls.size() != cachedUrls.size())
        {
          LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern());
          matchedUrls.clear();
          defaultUrls.clear();
          cachedUrls.clear();
          useDefaults();
          return;
        }
        LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern());
        applyItems(addressArray);
        return;
      }
      useDefaults();
      return;
    }
    useDefaults();
  }

  /**
   * Returns true when the cache has aged to about twice the expiry time, which makes syncIfDue
   * probe now; otherwise it schedules the keep-alive task once and returns false.
   */
  private boolean shouldDelay()
  {
    long elapsed = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
    long expireTime = XfrConstants.CACHE_EXPIRE_TIME;
    // With a 3,600,000 ms expiry the threshold is 7,196,400 ms since the last update.
    if (elapsed >= 2L * expireTime - 3600L)
    {
      LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern() + expireTime / 1000L
          + StringDecryptor._se_v1("").intern());
      KeepAliveTask.running.set(true);
      return true;
    }
    if (!KeepAliveTask.running.getAndSet(true))
    {
      // The delay is the time left until expiry: a 3,600,000 ms expiry with 1,000,000 ms elapsed
      // schedules in 2,600,000 ms, and getAndSet keeps a second call from scheduling again.
      long delay = Math.abs(expireTime - elapsed);
      KeepAliveTask.getInstance().scheduleDelay(delay, TimeUnit.MILLISECONDS);
      LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern() + delay);
    }
    return false;
  }

  /**
   * Resets the timestamp so the next check sees a stale cache, then loads every default URL as an
   * address.
   */
  private void useDefaults()
  {
    this.lastUpdateTime = 0L;
    boolean primary = isPrimaryMode();
    String key = StringDecryptor._se_v1("").intern();
    if (primary)
    {
      if (PushConfig.primaryXfrData != null)
        ConfigStore.getInstance().setTagValue(key, true);
    }
    else if (PushConfig.secondaryXfrData != null)
    {
      ConfigStore.getInstance().setTagValue(key, false);
    }
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    List<CachedAddress> addresses = new ArrayList<CachedAddress>();
    for (String url : defaultUrls)
    {
      CachedAddress item = new CachedAddress(url, Integer.parseInt(CodecUtils.parseUrl(url)[CodecUtils.PORT_PART]));
      // A single default URL gets no probe, so entries stays empty and scheduleAll has nothing to
      // submit.
      if (defaultUrls.size() > 1)
        addEntry(item);
      addresses.add(item);
    }
    this.state.setAddresses(addresses);
    defaultUrls.clear();
  }

  /**
   * Scans entries linearly for a host equal to key; returns null when none matches.
   */
  public final AddressProbe getEntry(String key)
  {
    synchronized (this.entryLock)
    {
      for (Map.Entry<String, AddressProbe> entry : this.entries.entrySet())
      {
        if (entry.getKey().equals(key))
          return entry.getValue();
      }
      return null;
    }
  }

  public abstract int getMode();

  public abstract ConnectionListener getStrategy();

  /**
   * Only updates items and re-sorts the existing address list with the result's comparator,
   * rewinding currentIndex to 0 so selection starts again from the best-ranked address.
   */
  public final void putItem(CachedAddress item)
  {
    synchronized (this.itemLock)
    {
      this.items.put(item.getHost(), item);
    }
    ConnectionResult result = this.state;
    synchronized (result.lock)
    {
      result.currentIndex = 0;
      Collections.sort(result.addresses, result.addressComparator);
    }
  }

  /**
   * Detaching the listener means scheduleAll would skip these probes unless it re-attaches one
   * first, which it does.
   */
  public final void resetEntries()
  {
    synchronized (this.entryLock)
    {
      for (Map.Entry<String, AddressProbe> entry : this.entries.entrySet())
      {
        entry.getValue().setListener(null);
        entry.getValue().restart();
      }
    }
  }

  /**
   * Replaces all addresses with the defaults while reusing existing probe objects in their
   * insertion order, creating new probes only when there are more defaults than probes.
   */
  public final void resetToDefaults()
  {
    resetEntries();
    clearItems();
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    synchronized (this.entryLock)
    {
      int entryCount = this.entries.size();
      int index = 0;
      // Drop surplus probes so that existing ones can be reused for the default addresses.
      if (defaultUrls.size() < entryCount)
      {
        // With 5 probes and 3 defaults, the 2 oldest are stopped and removed and the other 3 are
        // reassigned to the defaults in order.
        int surplus = entryCount - defaultUrls.size();
        Iterator<Map.Entry<String, AddressProbe>> iterator = this.entries.entrySet().iterator();
        for (int removed = 0; iterator.hasNext() && removed < surplus; removed++)
        {
          iterator.next().getValue().stop();
          iterator.remove();
        }
      }
      List<AddressProbe> probes = new ArrayList<AddressProbe>(this.entries.values());
      this.entries.clear();
      List<CachedAddress> addresses = new ArrayList<CachedAddress>();
      for (; index < defaultUrls.size(); index++)
      {
        CachedAddress item = new CachedAddress();
        String[] parts = CodecUtils.parseUrl(defaultUrls.get(index));
        item.setHost(defaultUrls.get(index));
        item.port = Integer.parseInt(parts[CodecUtils.PORT_PART]);
        // entryCount is the count before removal; when probes were removed index stays below the
        // defaults count, so every default reuses a probe.
        if (index < entryCount)
        {
          AddressProbe probe = probes.get(index);
          probe.address = item;
          this.entries.put(item.getHost(), probe);
        }
        else
        {
          addEntry(item);
        }
        addresses.add(item);
      }
      this.state.setAddresses(addresses);
    }
  }

  /**
   * Stops and discards every probe and leaves only the first default URL as the candidate, so the
   * default list must not be empty.
   */
  public final void resetToFirst()
  {
    resetEntries();
    clearItems();
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    synchronized (this.entryLock)
    {
      for (Map.Entry<String, AddressProbe> entry : this.entries.entrySet())
        entry.getValue().stop();
      this.entries.clear();
      List<CachedAddress> addresses = new ArrayList<CachedAddress>();
      CachedAddress item = new CachedAddress();
      String[] parts = CodecUtils.parseUrl(defaultUrls.get(0));
      item.setHost(defaultUrls.get(0));
      item.port = Integer.parseInt(parts[CodecUtils.PORT_PART]);
      addresses.add(item);
      this.state.setAddresses(addresses);
      addresses.clear();
    }
  }

  public final void scheduleAll()
  {
    // Stamping the time first makes the next shouldDelay call see a nearly fresh cache.
    this.lastUpdateTime = System.currentTimeMillis();
    synchronized (this.entryLock)
    {
      for (Map.Entry<String, AddressProbe> entry : this.entries.entrySet())
      {
        entry.getValue().setListener(getStrategy());
        if (entry.getValue().address != null)
          entry.getValue().address.reset();
        AddressProbe probe = entry.getValue();
        synchronized (ConnectionListener.class)
        {
          // Probes run on a shared executor, created on first use.
          if (probe.listener != null)
          {
            // The pool has no core threads and a SynchronousQueue, so with 12 probes already
            // running a further submission is rejected by the default abort policy.
            if (AddressProbe.executor == null)
              AddressProbe.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
            probe.probeFuture = AddressProbe.executor.submit(new AddressProbe.ProbeTask(probe));
          }
        }
      }
    }
  }

  /**
   * Probes run only when shouldDelay reports the cache as old enough; otherwise only a log line is
   * written.
   */
  public final void syncIfDue()
  {
    if (!shouldDelay())
    {
      LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern());
      return;
    }
    LogHelper.logMessage(logTag + StringDecryptor._se_v1("").intern());
    scheduleAll();
  }

  /**
   * Only a PENDING status moves to ACTIVE, after which the core is notified and the connection
   * restarted; any other status just logs.
   */
  public final synchronized void applyPendingState()
  {
    ConnectionResult result = this.state;
    LogHelper.logMessage(ConnectionResult.LOG_TAG + StringDecryptor._se_v1("").intern() + result.status);
    if (result.status == ConnectionResult.XfrStatus.PENDING)
    {
      result.setStatus(ConnectionResult.XfrStatus.ACTIVE);
      PushCore.Holder.getInstance().onXfrStatusChanged();
      PushStateController.restartConnection(true);
    }
  }

  /**
   * Serialises the timestamp and each probe's address JSON, skipping null results; an exception
   * stops the loop but whatever was already added is still stored.
   */
  public final synchronized void saveCache()
  {
    this.lastUpdateTime = System.currentTimeMillis();
    JSONObject cacheJson = new JSONObject();
    JSONArray addressArray = new JSONArray();
    synchronized (this.entryLock)
    {
      try
      {
        cacheJson.put(StringDecryptor._se_v1("").intern(), this.lastUpdateTime);
        cacheJson.put(StringDecryptor._se_v1("").intern(), addressArray);
        for (Map.Entry<String, AddressProbe> entry : this.entries.entrySet())
        {
          JSONObject addressJson = entry.getValue().address.toJson();
          if (addressJson != null)
            addressArray.put(addressJson);
        }
      }
      catch (Exception ignored)
      {
      }
    }
    if (cacheJson.length() > 0)
    {
      if (isPrimaryMode())
      {
        ConfigStore.getInstance().setTagValue(cacheJson.toString(), true);
        return;
      }
      ConfigStore.getInstance().setTagValue(cacheJson.toString(), false);
    }
  }

  /**
   * Debounces saves: each call cancels the pending save and posts a new one 5 seconds ahead, so
   * repeated calls within that window produce one write on the handler thread, created on first
   * use.
   */
  public final void scheduleSave()
  {
    synchronized (BaseXfrManager.class)
    {
      if (this.handler == null)
      {
        HandlerThread thread = new HandlerThread(StringDecryptor._se_v1("").intern());
        thread.start();
        this.handler = new Handler(thread.getLooper());
      }
    }
    // The token is an interned string, so the same object is passed each time and the removal,
    // which compares tokens by identity, matches the earlier post.
    this.handler.removeCallbacksAndMessages(StringDecryptor._se_v1("").intern());
    this.handler.postAtTime(new Runnable()
    {
      @Override
      public final void run()
      {
        BaseXfrManager.getLogTag();
        try
        {
          BaseXfrManager.this.saveCache();
        }
        catch (Throwable ignored)
        {
        }
      }
    }, StringDecryptor._se_v1("").intern(), SystemClock.uptimeMillis() + 5000L);
  }

  /**
   * Stores the probe settings and the status's numeric value, the fields the constructor reads
   * back, under the primary or other flag.
   */
  public final synchronized void saveConfig()
  {
    JSONObject configJson = new JSONObject();
    try
    {
      configJson.put(StringDecryptor._se_v1("").intern(), this.state.probeCount);
      configJson.put(StringDecryptor._se_v1("").intern(), this.state.probeInterval);
      configJson.put(StringDecryptor._se_v1("").intern(), this.state.probeTimeout);
      configJson.put(StringDecryptor._se_v1("").intern(), this.state.status.value);
    }
    catch (Exception ignored)
    {
    }
    if (configJson.length() > 0)
    {
      if (isPrimaryMode())
      {
        ConfigStore.getInstance().setFlaggedValue(configJson.toString(), true);
        return;
      }
      ConfigStore.getInstance().setFlaggedValue(configJson.toString(), false);
    }
  }

  /**
   * Selects which ConfigStore slot the cache and config are written to and which PushConfig data
   * useDefaults checks.
   */
  private boolean isPrimaryMode()
  {
    return getMode() == XfrConstants.Mode.PRIMARY;
  }
}
