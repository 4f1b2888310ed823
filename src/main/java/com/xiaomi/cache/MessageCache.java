/*
 * Stores stats records in binary files under the app's external files directory and later uploads
 * and deletes them. Callers hand in a map through setMessageMap; addRecord groups event records in
 * it by type, and sendAll appends each group to files through flushRecords and then clears the
 * map. sendCachedFiles moves files into the cache area, and for each one takes a lock on a
 * companion file, reads it with readRecords, uploads the strings through
 * ReportFileHelper.sendRecords and deletes it. Each stored record is framed the same way, and its
 * payload is either plain UTF-8 or Base64 then AES, chosen by the flag read from
 * UploadManager.a(context).a().a. Until setMessageMap is called, addRecord and sendAll do nothing.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;

import com.xiaomi.push.StringUtils;
import com.xiaomi.push.ReportFileHelper;
import com.xiaomi.push.ByteUtils;
import com.xiaomi.push.AesCipher;
import com.xiaomi.push.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Holds no map of its own, so the grouping map stays null until setMessageMap supplies one.
 */
public class MessageCache implements MessageStore {
    public Context context;
    /**
     * Keyed by String.valueOf of each record's e field, so every list holds records of one type.
     * flushRecords relies on this because it names the target file from the first record only.
     */
    private HashMap<String, ArrayList<com.xiaomi.stats.data.BaseRecord>> messageMap;

    public MessageCache(Context context) {
        this.context = context;
    }

    /**
     * Reverses encodeRecord. An empty payload gives null. When the UploadManager.a(context).a().a
     * flag is false, the bytes are read as UTF-8. Otherwise they are decrypted with the key from
     * ReportFileHelper and then Base64-decoded. A missing key or any of the listed cipher errors
     * gives null, which readRecords treats as a record to skip.
     */
    private String decodeRecord(byte[] record) {
        String securitySpec;
        if (record.length <= 0) {
            return null;
        }
        if (!com.xiaomi.stats.manager.UploadManager.a(this.context).a().a) {
            return StringUtils.fromUtf8Bytes(record);
        }
        String key = ReportFileHelper.getRecordKey(this.context);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] keyBytes = ReportFileHelper.getKeyBytes(key);
        if (keyBytes != null && keyBytes.length > 0) {
            try {
                // Decrypts first and then decodes Base64, the mirror image of encodeRecord, which
                // Base64-encodes before encrypting.
                securitySpec = StringUtils.fromUtf8Bytes(Base64.decode(AesCipher.decrypt(keyBytes, record), Base64.NO_WRAP));
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                Logger.logException(e);
                securitySpec = null;
            }
        } else {
            return null;
        }
        return securitySpec;
    }

    // Each stored record is a 4-byte marker, a 4-byte length and the encoded payload;
    // reading stops at the first malformed record.
    private List<String> readRecords(String path) {
        // Records decoded before a bad frame are still returned. An exception, including a missing
        // file, returns whatever was gathered up to that point, possibly an empty list.
        ArrayList arrayList = new ArrayList();
        byte[] markerBytes = new byte[4];
        byte[] lengthBytes = new byte[4];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(path));
            while (true) {
                int read = fileInputStream.read(markerBytes);
                if (read == -1) {
                    break;
                } else if (read != 4 || ByteUtils.toInt(markerBytes) != -573785174) {
                    Logger.logWarning(StringDecoder._se_v1("").intern());
                    break;
                } else {
                    int lengthRead = fileInputStream.read(lengthBytes);
                    if (lengthRead == -1) {
                        break;
                    } else if (lengthRead != 4) {
                        Logger.logWarning(StringDecoder._se_v1("").intern());
                        break;
                    } else {
                        int length = ByteUtils.toInt(lengthBytes);
                        // Uses the same 1 to 4096 range that flushRecords enforces when writing.
                        // For example, a length field of 5000 ends the read.
                        if (length <= 0 || length > 4096) {
                            Logger.logWarning(StringDecoder._se_v1("").intern());
                            break;
                        } else {
                            byte[] payload = new byte[length];
                            // A payload that decodes to null or empty is dropped, but reading goes
                            // on because the framing is still intact.
                            if (fileInputStream.read(payload) == length) {
                                String decoded = decodeRecord(payload);
                                if (!TextUtils.isEmpty(decoded)) {
                                    arrayList.add(decoded);
                                }
                            } else {
                                Logger.logWarning(StringDecoder._se_v1("").intern());
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
        return arrayList;
    }

    /**
     * Works with either argument null. The lock is released only if it is still valid, and the
     * file is closed in every case.
     */
    private static void releaseLock(RandomAccessFile randomAccessFile, FileLock fileLock) {
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        IOUtils.closeQuietly(randomAccessFile);
    }

    /**
     * Appends records to the first of up to 100 candidate paths, built from the event type plus an
     * index from 0 to 99, that ReportFileHelper.isWritable accepts. Type 7 tries ".../70",
     * ".../71" and so on. It returns the unwritten tail when the file stops being writable partway
     * through, so sendAll calls again. It returns null when all records were handled, no path was
     * found, or an error occurred. It requires records[0] to be non-null.
     */
    private com.xiaomi.stats.data.BaseRecord[] flushRecords(com.xiaomi.stats.data.BaseRecord[] records) {
        com.xiaomi.stats.data.BaseRecord baseRecord = records[0];
        File externalFilesDir = this.context.getExternalFilesDir(StringDecoder._se_v1("").intern());
        String eventType = String.valueOf(baseRecord.e);
        String path = null;
        if (externalFilesDir != null) {
            String prefix = externalFilesDir.getAbsolutePath() + File.separator + eventType;
            int i = 0;
            while (true) {
                // After 100 rejected candidates it gives up and nothing is written.
                if (i >= 100) {
                    path = null;
                    break;
                }
                path = prefix + i;
                if (ReportFileHelper.isWritable(this.context, path)) {
                    break;
                }
                i++;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileLock fileLock = null;
        RandomAccessFile randomAccessFile = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Locking uses a companion file named from the data path, not the data file itself.
            // lock() blocks until an exclusive lock is held.
            File lockFile = new File(path + StringDecoder._se_v1("").intern());
            IOUtils.ensureFileExists(lockFile);
            randomAccessFile = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
            fileLock = randomAccessFile.getChannel().lock();
            File outputFile = new File(path);
            // Opens in append mode, so records written earlier to this path are kept.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile, true));
            int length = records.length;
            int written = 0;
            for (int index = 0; index < length; index++) {
                com.xiaomi.stats.data.BaseRecord record = records[index];
                if (record != null) {
                    byte[] encoded = encodeRecord(record.b());
                    // A record that fails to encode or exceeds 4096 bytes is skipped with a
                    // warning and is not counted in written.
                    if (encoded == null || encoded.length <= 0 || encoded.length > 4096) {
                        Logger.logWarning(StringDecoder._se_v1("").intern());
                    } else if (!ReportFileHelper.isWritable(this.context, path)) {
                        // The file has no more room: the rest goes to the next file
                        com.xiaomi.stats.data.BaseRecord[] remaining = new com.xiaomi.stats.data.BaseRecord[(records.length - written)];
                        System.arraycopy(records, written, remaining, 0, remaining.length);
                        return remaining;
                    } else {
                        // Frame layout is the fixed marker, the 4-byte length, then the encoded
                        // bytes, which is what readRecords expects.
                        bufferedOutputStream.write(ByteUtils.toBytes(-573785174));
                        bufferedOutputStream.write(ByteUtils.toBytes(encoded.length));
                        bufferedOutputStream.write(encoded);
                        // Flushing after each frame empties the buffer before the next isWritable
                        // check on the same path.
                        bufferedOutputStream.flush();
                        written++;
                    }
                }
            }
        } catch (Exception e) {
            // On any error the stream is closed and the lock released in finally, and null is
            // returned, so sendAll stops for this type.
            Logger.logError(StringDecoder._se_v1("").intern(), e);
        } finally {
            IOUtils.closeQuietly(bufferedOutputStream);
            releaseLock(randomAccessFile, fileLock);
        }
        return null;
    }

    /**
     * Returns null for an empty string. When the flag is false it returns plain UTF-8. Otherwise
     * it needs a non-empty key and more than one byte of data, then Base64-encodes without line
     * wraps and encrypts with AES. Any null result is skipped by flushRecords.
     */
    private byte[] encodeRecord(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (!com.xiaomi.stats.manager.UploadManager.a(this.context).a().a) {
            return StringUtils.toUtf8Bytes(str);
        }
        String key = ReportFileHelper.getRecordKey(this.context);
        byte[] data = StringUtils.toUtf8Bytes(str);
        if (TextUtils.isEmpty(key) || data == null || data.length <= 1) {
            return null;
        }
        byte[] keyBytes = ReportFileHelper.getKeyBytes(key);
        if (keyBytes != null) {
            try {
                if (keyBytes.length > 1) {
                    return AesCipher.encrypt(keyBytes, Base64.encode(data, Base64.NO_WRAP));
                }
                return null;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    @Override // com.xiaomi.cache.MessageStore
    public final void sendCachedFiles() {
        String directoryName = StringDecoder._se_v1("").intern();
        String cacheName = StringDecoder._se_v1("").intern();
        // Moves files from one named area into the cache area first, so the listing below includes
        // them.
        ReportFileHelper.moveFiles(this.context, directoryName, cacheName);
        File[] files = ReportFileHelper.listFiles(this.context, cacheName);
        if (files != null && files.length > 0) {
            int i = 0;
            RandomAccessFile randomAccessFile = null;
            File file = null;
            FileLock fileLock = null;
            // The lock, its file and the lock-file reference carry over between iterations and are
            // released or closed inside each branch.
            while (i < files.length) {
                File cacheFile = files[i];
                if (cacheFile == null) {
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e) {
                            Logger.logException(e);
                        }
                    }
                    IOUtils.closeQuietly(randomAccessFile);
                    if (file != null) {
                        file.delete();
                    }
                } else {
                    try {
                        // Files over 5242880 bytes (5 MiB) are not parsed. A single event naming
                        // the file and its formatted size is uploaded instead, and the file is
                        // deleted.
                        if (cacheFile.length() > 5242880) {
                            Logger.logWarning(StringDecoder._se_v1("").intern() + cacheFile.getName() + StringDecoder._se_v1("").intern() + cacheFile.length());
                            com.xiaomi.stats.data.EventRecord eventRecord = com.xiaomi.stats.manager.UploadManager.a(this.context).a(StringDecoder._se_v1("").intern() + cacheFile.getName() + StringDecoder._se_v1("").intern() + Formatter.formatFileSize(this.context, cacheFile.length()));
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(eventRecord.b());
                            upload(arrayList);
                            cacheFile.delete();
                            if (fileLock != null && fileLock.isValid()) {
                                try {
                                    fileLock.release();
                                } catch (IOException e) {
                                    Logger.logException(e);
                                }
                            }
                            IOUtils.closeQuietly(randomAccessFile);
                            if (file != null) {
                                file.delete();
                            }
                        } else {
                            String absolutePath = cacheFile.getAbsolutePath();
                            // The lock is taken before reading and held through upload and
                            // deletion of the cache file.
                            file = new File(absolutePath + StringDecoder._se_v1("").intern());
                            IOUtils.ensureFileExists(file);
                            randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
                            fileLock = randomAccessFile.getChannel().lock();
                            // Upload runs before delete. If reading or uploading throws, the catch
                            // skips cacheFile.delete, so the file stays for a later run.
                            upload(readRecords(absolutePath));
                            cacheFile.delete();
                            if (fileLock != null && fileLock.isValid()) {
                                try {
                                    fileLock.release();
                                } catch (IOException e) {
                                    Logger.logException(e);
                                }
                            }
                            IOUtils.closeQuietly(randomAccessFile);
                            // The companion lock file is removed once its cache file is handled.
                            file.delete();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException releaseError) {
                                Logger.logException(releaseError);
                            }
                        }
                        IOUtils.closeQuietly(randomAccessFile);
                        if (file != null) {
                            file.delete();
                        }
                    } catch (Throwable th) {
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException releaseError) {
                                Logger.logException(releaseError);
                            }
                        }
                        IOUtils.closeQuietly(randomAccessFile);
                        if (file != null) {
                            file.delete();
                        }
                        throw th;
                    }
                }
                i++;
            }
        }
    }

    @Override // com.xiaomi.cache.MessageStore
    public final void addRecord(com.xiaomi.stats.data.BaseRecord baseRecord) {
        // Only event records are kept, and only once a map is set. Anything else is silently
        // dropped.
        if ((baseRecord instanceof com.xiaomi.stats.data.EventRecord) && this.messageMap != null) {
            com.xiaomi.stats.data.EventRecord eventRecord = (com.xiaomi.stats.data.EventRecord) baseRecord;
            String key = String.valueOf(eventRecord.e);
            ArrayList<com.xiaomi.stats.data.BaseRecord> arrayList = this.messageMap.get(key);
            if (arrayList == null) {
                // A new type gets a fresh list, which the put below stores under its key.
                arrayList = new ArrayList<>();
            }
            arrayList.add(eventRecord);
            this.messageMap.put(key, arrayList);
        }
    }

    @Override // com.xiaomi.cache.MessageStore
    public final void setMessageMap(HashMap<String, ArrayList<com.xiaomi.stats.data.BaseRecord>> hashMap) {
        // Keeps the caller's map by reference, so addRecord and sendAll's clear act on that same
        // map.
        this.messageMap = hashMap;
    }

    /**
     * Hands the strings to ReportFileHelper.sendRecords unchanged.
     */
    public void upload(List<String> list) {
        ReportFileHelper.sendRecords(this.context, list);
    }

    @Override // com.xiaomi.cache.MessageStore
    public final void sendAll() {
        if (this.messageMap != null) {
            if (this.messageMap.size() > 0) {
                for (String str : this.messageMap.keySet()) {
                    ArrayList<com.xiaomi.stats.data.BaseRecord> arrayList = this.messageMap.get(str);
                    if (arrayList != null && arrayList.size() > 0) {
                        com.xiaomi.stats.data.BaseRecord[] records = new com.xiaomi.stats.data.BaseRecord[arrayList.size()];
                        arrayList.toArray(records);
                        // Guards flushRecords, which reads records[0] to choose the file name.
                        if (records.length == 0 || records[0] == null) {
                            Logger.logError(StringDecoder._se_v1("").intern());
                        } else {
                            // Repeats until nothing remains. For example, if a file fills after
                            // 100 of 250 records, the call returns the other 150, and the next
                            // call picks the next writable index.
                            do {
                                records = flushRecords(records);
                            } while (records != null && records.length > 0 && records[0] != null);
                        }
                    }
                }
            }
            // Clears the map whether or not writing succeeded, so records that were not written
            // are no longer kept in memory.
            this.messageMap.clear();
        }
    }
}
