/*
 * Persists counter records in text files where each line pairs a key with two long totals, adding
 * new totals onto the ones already stored. appendRecords takes an exclusive lock on a companion
 * file beside the data file, loads the existing lines with readMap, adds each record's totals to
 * the stored totals for the same key, and rewrites the whole file with writeMap. readRecords takes
 * a lock on a companion file built the same way, rebuilds a CounterRecord from each line through
 * parseRecord and parseValues, and returns b() of each valid record. buildKey writes fields in the
 * order e, f, g, a, which is the order parseRecord reads them back.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheFiles {
    /**
     * Joins e, f, g and a with one separator; parseRecord assigns the parts back in this same
     * order, so reordering the fields here would stop existing files from being read correctly.
     */
    public static String buildKey(com.xiaomi.stats.data.CounterRecord counterRecord) {
        String separator = StringDecoder._se_v1("").intern();
        return counterRecord.e + separator + counterRecord.f + separator + counterRecord.g + separator + counterRecord.a;
    }

    /**
     * Returns an empty list when the path is empty or the file does not exist; on any exception it
     * logs and returns only the records converted before the failure.
     */
    public static List<String> readRecords(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(str) && new File(str).exists()) {
            File lockFile = null;
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            BufferedReader bufferedReader = null;
            try {
                // a companion file is locked while the data file is read
                lockFile = new File(str + StringDecoder._se_v1("").intern());
                IOUtils.ensureFileExists(lockFile);
                randomAccessFile = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
                // lock() blocks until this process can hold the companion file exclusively, so a
                // locked appendRecords on the same path must finish before reading starts.
                fileLock = randomAccessFile.getChannel().lock();
                bufferedReader = new BufferedReader(new FileReader(str));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // A line needs a non-empty first part and a non-empty second part; shorter or
                    // blank lines are skipped without logging.
                    String[] split = readLine.split(StringDecoder._se_v1("").intern());
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        com.xiaomi.stats.data.CounterRecord counterRecord = parseRecord(split[0]);
                        long[] parseValues;
                        // The record is kept only when both halves parse: parseRecord returns null
                        // for a bad key, and parseValues returns null when a total is not a valid
                        // long, but returns zeros when the value part has fewer than two fields.
                        if (counterRecord != null && (parseValues = parseValues(split[1])) != null) {
                            counterRecord.b_4 = parseValues[0];
                            counterRecord.c = parseValues[1];
                        } else {
                            counterRecord = null;
                        }
                        if (counterRecord != null) {
                            arrayList.add(counterRecord.b());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                // The lock is released on every path, including after an exception, before the
                // channel's file is closed.
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                IOUtils.closeQuietly(randomAccessFile);
                IOUtils.closeQuietly(bufferedReader);
                if (lockFile != null) {
                    // The companion file is deleted after reading, whereas appendRecords leaves it
                    // in place.
                    lockFile.delete();
                }
            }
        }
        return arrayList;
    }

    /**
     * Does nothing for an empty path or an empty map, so an empty map leaves an old file
     * untouched; line order follows HashMap iteration and is not stable between writes.
     */
    private static void writeMap(String str, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(str) && hashMap != null && hashMap.size() != 0) {
            File file = new File(str);
            if (file.exists()) {
                // Deleting first means that an error while writing leaves a partial file or none,
                // not the previous content.
                file.delete();
            }
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                for (String key : hashMap.keySet()) {
                    bufferedWriter.write(key + StringDecoder._se_v1("").intern() + hashMap.get(key));
                    bufferedWriter.newLine();
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                IOUtils.closeQuietly(bufferedWriter);
            }
        }
    }

    /**
     * The lock covers the whole read-modify-write, so another locked reader or writer of the same
     * path cannot interleave between readMap and writeMap. Every non-null element is cast to
     * CounterRecord.
     */
    public static void appendRecords(String str, com.xiaomi.stats.data.BaseRecord[] baseRecordArr) {
        // baseRecordArr must not be null; an empty array or an empty path does nothing.
        if (baseRecordArr.length > 0 && !TextUtils.isEmpty(str)) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File lockFile = new File(str + StringDecoder._se_v1("").intern());
                IOUtils.ensureFileExists(lockFile);
                randomAccessFile = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
                fileLock = randomAccessFile.getChannel().lock();
                HashMap<String, String> readMap = readMap(str);
                for (com.xiaomi.stats.data.BaseRecord baseRecord : baseRecordArr) {
                    if (baseRecord != null) {
                        String buildKey = buildKey((com.xiaomi.stats.data.CounterRecord) baseRecord);
                        long value = ((com.xiaomi.stats.data.CounterRecord) baseRecord).b_4;
                        long lastValue = ((com.xiaomi.stats.data.CounterRecord) baseRecord).c;
                        // Records with an empty key, b_4 of zero or less, or a negative c are
                        // skipped and leave the stored line unchanged.
                        if (!TextUtils.isEmpty(buildKey) && value > 0 && lastValue >= 0) {
                            String stored = readMap.get(buildKey);
                            boolean isEmpty = TextUtils.isEmpty(stored);
                            String separator = StringDecoder._se_v1("").intern();
                            StringBuilder sb = new StringBuilder();
                            if (isEmpty) {
                                sb.append(value);
                                sb.append(separator);
                                sb.append(lastValue);
                            } else {
                                long[] parseValues = parseValues(stored);
                                // A stored value that does not parse, or whose first total is not
                                // positive, is replaced by the new totals instead of added to.
                                // Example: stored totals 3 and 1 with new values 2 and 5 are
                                // written as 5 and 6.
                                if (parseValues != null && parseValues[0] > 0 && parseValues[1] >= 0) {
                                    // add the stored totals to the new ones
                                    sb.append(value + parseValues[0]);
                                    sb.append(separator);
                                    sb.append(lastValue + parseValues[1]);
                                } else {
                                    sb.append(value);
                                    sb.append(separator);
                                    sb.append(lastValue);
                                }
                            }
                            // Writing back into readMap lets a later record in the same array with
                            // the same key add onto the total just computed.
                            readMap.put(buildKey, sb.toString());
                        }
                    }
                }
                writeMap(str, readMap);
            } catch (Throwable th) {
                // Any Throwable, including a failed cast, is only logged as a warning; if it
                // occurs before writeMap, the file is not rewritten.
                Logger.logWarning(StringDecoder._se_v1("").intern());
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                IOUtils.closeQuietly(randomAccessFile);
            }
        }
    }

    /**
     * Trims and parses the first two parts as longs. With fewer than two parts it returns {0, 0},
     * not null; it returns null only when parsing throws, for example on a null string or a
     * non-numeric part. Example: parts " 7" and "2 " give {7, 2}.
     */
    private static long[] parseValues(String str) {
        long[] jArr = new long[2];
        try {
            String[] split = str.split(StringDecoder._se_v1("").intern());
            if (split.length >= 2) {
                jArr[0] = Long.parseLong(split[0].trim());
                jArr[1] = Long.parseLong(split[1].trim());
            }
            return jArr;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Reads without taking the lock, so a caller that needs a consistent view must hold it, as
     * appendRecords does. A later line with a duplicate key replaces the earlier one, and an I/O
     * error returns the entries read so far.
     */
    private static HashMap<String, String> readMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(str) && new File(str).exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(str));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String separator = StringDecoder._se_v1("").intern();
                    // Only split[0] and split[1] are stored; any further parts of the line are
                    // discarded.
                    String[] split = line.split(separator);
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        hashMap.put(split[0], split[1]);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                IOUtils.closeQuietly(bufferedReader);
            }
        }
        return hashMap;
    }

    /**
     * Needs at least four non-empty parts, and e, g and a must parse as ints; otherwise a warning
     * is logged and null is returned. Parts beyond the fourth are ignored.
     */
    private static com.xiaomi.stats.data.CounterRecord parseRecord(String str) {
        com.xiaomi.stats.data.CounterRecord counterRecord = null;
        try {
            String[] split = TextUtils.isEmpty(str) ? null : str.split(StringDecoder._se_v1("").intern());
            if (split != null && split.length >= 4 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]) && !TextUtils.isEmpty(split[2]) && !TextUtils.isEmpty(split[3])) {
                counterRecord = new com.xiaomi.stats.data.CounterRecord();
                counterRecord.e = Integer.parseInt(split[0]);
                counterRecord.f = split[1];
                counterRecord.g = Integer.parseInt(split[2]);
                counterRecord.a = Integer.parseInt(split[3]);
            }
        } catch (Exception e) {
            Logger.logWarning(StringDecoder._se_v1("").intern());
        }
        return counterRecord;
    }
}
