/*
 * Adapts a RandomAccessFile to the OutputStream interface so that bytes can be written at chosen
 * offsets of a file pre-sized to the expected length. If opening the file fails, the error is
 * logged instead of thrown. With no file opened, later seeks, writes and close calls do nothing.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An OutputStream that writes data to file
 */
public class RandomAccessOutputStream extends OutputStream {
    public RandomAccessFile randomAccessFile;

    public RandomAccessOutputStream(File file, int expectedSize) {
        String error =
            H9e64959a._se_v1("").intern();
        String tag = H9e64959a._se_v1("").intern();

        try {
            randomAccessFile = new RandomAccessFile(file,
                H9e64959a._se_v1("").intern());
            // Extends the file to the full expected size at once, so that parts can be written at
            // any offset below it.
            randomAccessFile.setLength(expectedSize);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, error);
        } catch (IOException e) {
            IOUtils.closeQuietly(randomAccessFile);
            HMSLog.e(tag, error);
        }
    }

    /**
     * The next write starts at this byte offset.
     */
    public void seekTo(long position) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.seek(position);
        }
    }

    @Override
         public void close() throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.close();
        }
    }

    @Override
         public void write(int oneByte) throws IOException {
        // Routes a single byte through the array overload so both share the same null check.
        write(new byte[] {(byte) oneByte}, 0, 1);
    }

    @Override
         public void write(byte[] buffer, int offset, int count)
        throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.write(buffer, offset, count);
        }
    }
}
