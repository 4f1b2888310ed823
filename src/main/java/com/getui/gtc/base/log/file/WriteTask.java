/*
 * Appends one message record to a log file on the handler thread that FileLogDestination posts it
 * to, so records for one file are written in posting order. It holds the exclusive file lock,
 * encrypts the message with the destination's key and IV as they are when it runs, and writes
 * through an append stream. Any failure prints the message with a stack trace and drops the
 * record.
 */
package com.getui.gtc.base.log.file;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.crypt.CryptTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

final class WriteTask implements Runnable {
    public final FileLogDestination destination;
    public final File logFile;
    public final String msg;

    public WriteTask(FileLogDestination destination, final File file, final String message) {
        this.destination = destination;
        this.logFile = file;
        this.msg = message;
    }

    @Override
    public void run() {
        DataOutputStream bfw = null;
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            raf = new RandomAccessFile(logFile, StringDecryptor._se_v1("").intern());
            FileChannel channel = raf.getChannel();
            lock = channel.lock();

            if (lock != null && lock.isValid()) {
                bfw = new DataOutputStream(new FileOutputStream(logFile, true));

                // A digest of the raw key, rather than the key itself, precedes each message and
                // identifies the key in use.
                byte[] wat = CryptTools.digest(StringDecryptor._se_v1("").intern(), FileLogDestination.getSecretKey(destination).getEncoded());

                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                byte[] bb = CryptTools.encrypt(StringDecryptor._se_v1("").intern(), FileLogDestination.getSecretKey(destination), FileLogDestination.getIv(destination), msg.getBytes());
                int length = bb.length;

                // message record: marker byte 112, digest of the key, length of the ciphertext, ciphertext
                bfw.write(112);
                bfw.write(wat);
                bfw.writeInt(length);
                // The record takes 1 + digest length + 4 + ciphertext length bytes.
                bfw.write(bb);
            }
        } catch (Throwable e) {
            // The plaintext message is printed to standard output here.
            System.out.println(StringDecryptor._se_v1("").intern() + msg);
            e.printStackTrace();
        } finally {
            if (bfw != null) {
                try {
                    bfw.flush();
                    bfw.close();
                } catch (IOException e) {
                }
            }

            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                }
            }

            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
