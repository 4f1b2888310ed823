/*
 * Appends encrypted log records to a per-package, date-stamped file and hands all writes to a
 * background thread. Static maps shared by every instance hold one Handler, symmetric key and IV
 * per resolved file, so destinations writing the same file share one thread and one key. log finds
 * a writable file, creates any missing handler, key or IV, posts a key record, then posts a
 * WriteTask. Posts to one handler run in order, so a key record posted before a message precedes
 * it in the file.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FileLogDestination implements ILogDestination {
    private static Map<File, Handler> handlers = new ConcurrentHashMap<>();
    private static Map<File, SecretKey> keys = new ConcurrentHashMap<>();
    private static Map<File, IvParameterSpec> ivs = new ConcurrentHashMap<>();
    public Context context;
    public String fileName;
    public File logFile;
    private Handler handler;
    private SecretKey secretKey;
    private IvParameterSpec iv;

    public FileLogDestination(Context context) {
        this.context = context.getApplicationContext();
        this.fileName = context.getPackageName() + StringDecryptor._se_v1("").intern() + new SimpleDateFormat(StringDecryptor._se_v1("").intern(), Locale.getDefault()).format(new Date()) + StringDecryptor._se_v1("").intern();
        this.logFile = new File( GtcProvider.getSdcardPath() + StringDecryptor._se_v1("").intern(), fileName);
    }

    @Override
    public void log(int priority, final String type, final String msg) {
        // Runs only while the current file is missing or unwritable. It tries the
        // GtcProvider.getSdcardPath() directory, then the external files dir, then the internal
        // files dir, and keeps the first usable one.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable ignored) {}

            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable ignored) {}
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    // Only an exception on the last fallback abandons the message; createNewFile
                    // returning false does not.
                    return;
                }
            }

            // If this file already has a handler, the setup block below may be skipped, so the key
            // record for a newly reached file is posted here.
            handler = handlers.get(logFile);
            if (handler != null) {
                writeKeyRecord(logFile);
            }
        }

        handler = handlers.get(logFile);
        secretKey = keys.get(logFile);
        iv = ivs.get(logFile);
        // Unsynchronized reads are the fast path. Under the class lock each map is read again, so
        // one thread, key and IV is created per file. Each call that saw one of them missing posts
        // a key record afterwards.
        if (handler == null || secretKey == null || iv == null) {
            synchronized (FileLogDestination.class) {
                handler = handlers.get(logFile);
                if (handler == null) {
                    HandlerThread t = new HandlerThread(StringDecryptor._se_v1("").intern());
                    t.start();
                    handler = new Handler(t.getLooper());

                    handlers.put(logFile, handler);
                }

                secretKey = keys.get(logFile);
                // If generateKey throws, nothing is stored and a later call retries. Until then
                // the key is null and write tasks fail.
                if (secretKey == null) {
                    try {
                        secretKey = CryptTools.generateKey(StringDecryptor._se_v1("").intern(), 16 << 3);

                        keys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e1) {
                        e1.printStackTrace();
                    }
                }

                iv = ivs.get(logFile);
                if (iv == null) {
                    byte[] ivBytes = new SecureRandom().generateSeed(16);
                    iv = new IvParameterSpec(ivBytes);

                    ivs.put(logFile, iv);
                }
            }

            writeKeyRecord(logFile);
        }

        // Captures the file now because a later call may reassign the logFile field. The key and
        // IV, by contrast, are read from this instance when the task runs.
        final File logFile0 = logFile;
        handler.post(new WriteTask(this, logFile0, msg));
    }

    private void writeKeyRecord(final File logFile) {
        // The runnable reads the secretKey and iv fields when it runs on the handler thread, not
        // when it is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataOutputStream bfw = null;
                RandomAccessFile raf = null;
                FileLock lock = null;
                try {
                    raf = new RandomAccessFile(logFile, StringDecryptor._se_v1("").intern());
                    FileChannel channel = raf.getChannel();
                    // Blocks until an exclusive lock on the whole file is held. The lock
                    // coordinates with other processes, while the bytes go through a separate
                    // append stream.
                    lock = channel.lock();

                    if (lock != null && lock.isValid()) {
                        bfw = new DataOutputStream(new FileOutputStream(logFile, true));

                        // The symmetric key is encrypted with a public key parsed from constant
                        // strings, so only the matching private key recovers it.
                        PublicKey publicKey = CryptTools.parsePublicKey(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                        byte[] encryptedKey = CryptTools.encrypt(StringDecryptor._se_v1("").intern(), publicKey, secretKey.getEncoded());

                        int length = encryptedKey.length;

                        // key record: marker byte 0, IV, length of the encrypted key, encrypted key
                        bfw.write(0);
                        bfw.write(iv.getIV());
                        // writeInt adds 4 big-endian bytes, so the record is 1 + 16 + 4 + n bytes,
                        // e.g. 277 for a 256-byte encrypted key.
                        bfw.writeInt(length);
                        bfw.write(encryptedKey);
                    }
                } catch (Throwable e) {
                    System.out.println(StringDecryptor._se_v1("").intern());
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed before the lock is released, so the
                    // appended bytes land while the lock is held.
                    if (bfw != null) {
                        try {
                            bfw.flush();
                            bfw.close();
                        } catch (IOException ignored) {}
                    }

                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException ignored) {}
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException ignored) {}
                    }
                }
            }
        });
    }

    /**
     * Lets WriteTask read the private fields; these accessors return what the instance holds at
     * call time.
     */
    public static SecretKey getSecretKey(FileLogDestination destination) {
        return destination.secretKey;
    }

    public static IvParameterSpec getIv(FileLogDestination destination) {
        return destination.iv;
    }

}
