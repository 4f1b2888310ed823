/*
 * Runs one background schedule that checks every registered LogFile every five seconds and, when
 * one has enough queued lines or has waited long enough, drains those lines into its file. Each
 * flush takes an exclusive file lock and encrypts the text with a per-file symmetric key. A new
 * file gets a header holding that key encrypted with an RSA public key, followed by a random IV,
 * while later appends reuse the stored key and continue from the file's last cipher block. The key
 * is kept in shared preferences, RC4-encrypted and indexed by the MD5 of the file's absolute path.
 * If the cipher cannot be set up, the lines are appended unencrypted.
 */
package com.igexin.base.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4Cipher;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheFlusher implements Runnable
{
    /**
     * Each LogFile constructor adds itself here, and run walks this list on the scheduler thread.
     */
    public final List<LogFile> caches;
    private static CacheFlusher instance;

    private CacheFlusher()
    {
        this.caches = new ArrayList<LogFile>();
        // The instance schedules itself at creation: first run after 5 seconds, then 5 seconds
        // between the end of one run and the start of the next.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(this, 5L, 5L, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so that concurrent first callers share one instance, and therefore one
     * schedule.
     */
    public static synchronized CacheFlusher getInstance()
    {
        if (instance == null)
        {
            instance = new CacheFlusher();
        }
        return instance;
    }

    @Override
    public final void run()
    {
        for (LogFile logFile : caches)
        {
            if (logFile.isEnabled())
            {
                // With the LogFile defaults, a file is flushed once 10 lines are queued or 30000
                // ms have passed since lastFlushTime, whichever comes first.
                boolean due = logFile.lines.size() >= logFile.maxLines || SystemClock.elapsedRealtime() - logFile.lastFlushTime >= logFile.flushIntervalMs;
                if (due)
                {
                    flush(logFile);
                    // The timer resets whatever flush returned, so after a failed flush the next
                    // attempt waits a full interval unless lines pile up first.
                    logFile.lastFlushTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * Returns true when there is nothing to write or the write path completed. Returns false when
     * the file or its directories cannot be created, when locking or writing throws, or when
     * releasing the lock fails.
     */
    private static boolean flush(LogFile cache)
    {
        String encoding = StringDecryptor._se_v1("").intern();
        String rc4KeyPref = StringDecryptor._se_v1("").intern();
        String sharedPrefName = StringDecryptor._se_v1("").intern();
        String hexTempKey = "";
        File file;
        JSONObject json;
        StringBuilder sb;
        FileLock lock;
        RandomAccessFile rafFile;
        try
        {
            // formatPath may expand a date placeholder here, so the same template can point to a
            // different file in each date period.
            String path = cache.formatPath(cache.filePath);
            file = new File(path);
            if (!file.exists())
            {
                File parentDir = file.getParentFile();
                if (!parentDir.exists())
                {
                    if (!parentDir.mkdirs())
                    {
                        return false;
                    }
                }
                boolean created = file.createNewFile();
                if (!created) {
                    return false;
                }
            }
            if (!file.isFile())
            {
                return false;
            }
            sb = new StringBuilder();
            List<String> lines = cache.lines;
            // Lines are taken one at a time from the head, so lines logged after draining stops
            // stay queued for the next flush. Lines already drained are lost if a later step
            // fails.
            while (lines.size() > 0)
            {
                String removed = lines.remove(0);
                sb.append(removed).append(StringDecryptor._se_v1("").intern());
            }
            // Nothing queued: succeed without opening or locking the file.
            if (sb.length() <= 0) {
                return true;
            }
            rafFile = new RandomAccessFile(file, StringDecryptor._se_v1("").intern());
            lock = null;
        }
        catch (Throwable t)
        {
            return false;
        }
        boolean flushed;
        try
        {
            // Blocks until this process holds an exclusive lock on the whole file, so writers that
            // also use the lock cannot interleave their bytes.
            lock = rafFile.getChannel().lock();
            if (lock != null)
            {
                boolean valid = lock.isValid();
                if (valid)
                {
                    String content = sb.toString();
                    String keySeed = cache.keySeed;
                    String fileHash = StringUtil.getMD5(file.getAbsolutePath());
                    json = null;
                    try
                    {
                        SharedPreferencesManager prefManager = SharedPreferencesManager.get(sharedPrefName);
                        Object savedData = prefManager.getParam(rc4KeyPref, "");
                        json = new JSONObject(savedData.toString());
                        // Any JSONException leaves hexTempKey empty, which is then treated as
                        // having no stored key. That covers missing or invalid preference data and
                        // a missing entry for this file. If the stored text is not valid JSON,
                        // json stays null here.
                        hexTempKey = json.getString(fileHash);
                    }
                    catch (JSONException e)
                    {
                    }
                    boolean empty = TextUtils.isEmpty(hexTempKey);
                    String spec = StringDecryptor._se_v1("").intern();
                    String algorithm = StringDecryptor._se_v1("").intern();
                    byte[] keyBytes;
                    boolean copy;
                    if (empty)
                    {
                        // No stored key for this file: start over with a fresh one
                        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
                        keyGen.init(128);
                        SecretKey secretKey = keyGen.generateKey();
                        byte[] newKey = secretKey.getEncoded();
                        keyBytes = newKey;
                        copy = true;
                        long fileSizeVal = file.length();
                        // A non-empty file is deleted, because its contents were written under a
                        // key that is no longer known.
                        if (fileSizeVal > 0L) {
                            file.delete();
                        }
                    }
                    else
                    {
                        String actualSeed;
                        if (TextUtils.isEmpty(keySeed)) {
                            actualSeed = spec;
                        }
                        else
                        {
                            actualSeed = keySeed;
                        }
                        // RC4 is symmetric, so the same call that encrypted the stored key
                        // recovers it. The seed falls back to spec when keySeed is empty, and it
                        // must match the seed used when the key was saved.
                        byte[] rc4Key = Rc4Cipher.crypt(StringUtil.hexStringToBytes(hexTempKey), actualSeed.getBytes());
                        keyBytes = rc4Key;
                        copy = false;
                    }
                    OutputStream cos = null;
                    try
                    {
                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
                        byte[] iv = new byte[16];
                        long fileSize = rafFile.length();
                        // Only an empty file gets the header. Appends to a longer file go straight
                        // to the cipher setup.
                        if (fileSize == 0L)
                        {
                            // New file: header is the RSA-encrypted key followed by a random IV
                            String keyHex = StringUtil.bytesToHexString(keySpec.getEncoded());
                            String hexKey = StringDecryptor._se_v1("").intern();
                            String algName = StringDecryptor._se_v1("").intern();
                            byte[] decodedKey = Base64.decode(hexKey, Base64.DEFAULT);
                            KeyFactory kf = KeyFactory.getInstance(StringDecryptor._se_v1("").intern());
                            X509EncodedKeySpec x509Key = new X509EncodedKeySpec(decodedKey);
                            PublicKey pubKey = kf.generatePublic(x509Key);
                            RSAPublicKey rsaKey = (RSAPublicKey) pubKey;
                            Cipher rsaCipher = Cipher.getInstance(algName);
                            rsaCipher.init(Cipher.ENCRYPT_MODE, rsaKey);
                            // The hex text of the key is RSA-encrypted, not its raw bytes.
                            byte[] encrypted = rsaCipher.doFinal(keyHex.getBytes(encoding));
                            rafFile.write(encrypted);
                            SecureRandom random = new SecureRandom();
                            random.nextBytes(iv);
                            rafFile.write(iv);
                        }
                        else
                        {
                            // A file shorter than 144 bytes is rejected. The exception is caught
                            // below, and the lines are then written as plain text.
                            if (rafFile.length() < 144L)
                            {
                                throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
                            }
                            // Existing file: drop a partial trailing block and chain on from the last block
                            long fLen = rafFile.length();
                            // For example, a 150-byte file gives mod 6 and is cut to 144 bytes.
                            // The read then starts at byte 128, and those last 16 bytes become the
                            // IV.
                            int mod = (int) (fLen % 16L);
                            if (mod < 16 && mod > 0) {
                                rafFile.setLength(rafFile.length() - mod);
                            }
                            rafFile.seek(rafFile.length() - 16L);
                            rafFile.read(iv);
                        }
                        Cipher cipher = Cipher.getInstance(StringDecryptor._se_v1("").intern());
                        IvParameterSpec ivSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                        // After the IV read, the file position is at the end, so the stream over
                        // this descriptor appends.
                        FileDescriptor fd = rafFile.getFD();
                        FileOutputStream fos = new FileOutputStream(fd);
                        cos = new CipherOutputStream(fos, cipher);
                    }
                    catch (Throwable t)
                    {
                        // Encryption could not be set up: append the lines as plain text
                        t.printStackTrace();
                        try
                        {
                            // Fallback path: the lines are appended to the file without
                            // encryption.
                            cos = new FileOutputStream(file, true);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try
                    {
                        if (cos != null)
                        {
                            byte[] contentBytes = content.getBytes(encoding);
                            cos.write(contentBytes);
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Closing the cipher stream finishes the cipher, which writes its final
                        // block.
                        IOUtils.close(cos);
                    }
                    // The key is saved only when it was freshly generated, because an existing key
                    // is already stored.
                    if (copy)
                    {
                        if (json == null)
                        {
                            json = new JSONObject();
                        }
                        String actualSeed;
                        String keyHex;
                        byte[] rc4encrypted;
                        if (TextUtils.isEmpty(keySeed)) {
                            actualSeed = spec;
                        } else {
                            actualSeed = keySeed;
                        }
                        // The key is RC4-encrypted with the same seed choice used for decryption
                        // above, then stored as hex under the path's MD5.
                        rc4encrypted = Rc4Cipher.crypt(keyBytes, actualSeed.getBytes());
                        keyHex = StringUtil.bytesToHexString(rc4encrypted);
                        json.put(fileHash, keyHex);
                        SharedPreferencesManager prefManager = SharedPreferencesManager.get(sharedPrefName);
                        String jsonStr = json.toString();
                        prefManager.saveParam(rc4KeyPref, jsonStr);
                    }
                }
            }
            flushed = true;
        }
        catch (Throwable t)
        {
            flushed = false;
        }
        try
        {
            // An exception while releasing the lock turns an otherwise successful flush into
            // false.
            if (lock != null && lock.isValid())
            {
                lock.release();
            }
        }
        catch (Throwable t)
        {
            flushed = false;
        }
        finally
        {
            try
            {
                // Closing the file also frees its channel, whether or not the write succeeded.
                rafFile.close();
            }
            catch (IOException ignored)
            {
            }
        }
        return flushed;
    }
}
