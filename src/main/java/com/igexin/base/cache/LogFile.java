/*
 * Buffers log messages in memory for CacheFlusher, which drains them to filePath on its schedule.
 * Each instance registers itself with the shared flusher when it is constructed, and it carries
 * its own batching limits, key seed and path template. log queues a message only while the
 * instance is enabled, and disabling it also makes the flusher skip it.
 */
package com.igexin.base.cache;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogFile implements Logger2
{
    public final List<String> lines;
    public int maxLines;
    public long flushIntervalMs;
    public String keySeed;
    public String filePath;
    private final Pattern datePattern;
    private final AtomicBoolean enabled;
    public long lastFlushTime;

    public LogFile()
    {
        // Copy-on-write list, because logging threads append while the flusher thread removes.
        this.lines = new CopyOnWriteArrayList<String>();
        this.maxLines = 10;
        this.flushIntervalMs = 30000L;
        this.datePattern = Pattern.compile(StringDecryptor._se_v1("").intern());
        this.enabled = new AtomicBoolean(true);
        // The first time-based flush is measured from construction.
        this.lastFlushTime = SystemClock.elapsedRealtime();

        CacheFlusher flusher = CacheFlusher.getInstance();
        List<LogFile> caches = flusher.caches;
        boolean contains = caches.contains(this);
        if (!contains)
        {
            flusher.caches.add(this);
        }
    }

    public final String formatPath(String template)
    {
        try
        {
            Matcher matcher = this.datePattern.matcher(template);
            if (matcher.find())
            {
                // The second group of the match is used as a SimpleDateFormat pattern. The
                // formatted current date replaces the first match of the second pattern, and on
                // any failure the template comes back unchanged.
                String formatSpec = matcher.group(2);
                String pattern = StringDecryptor._se_v1("").intern();
                String replacement = new SimpleDateFormat(formatSpec).format(new Date());
                return template.replaceFirst(pattern, replacement);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return template;
    }

    @Override
    public final void enableLog(boolean enable)
    {
        this.enabled.set(enable);
    }

    @Override
    public final boolean isEnabled()
    {
        return this.enabled.get();
    }

    @Override
    public final void log(String message)
    {
        if (isEnabled())
        {
            // Messages logged while disabled are dropped, not queued.
            this.lines.add(message);
        }
    }
}
