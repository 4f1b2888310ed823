/*
 * Holds one shared, synchronized queue of 65536-byte arrays so that read buffers can be reused.
 * obtain takes a pooled array or allocates a new one, and recycle puts a finished array back.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.updatesdk.log.UpdateLog;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ByteBufferPool {
    private static final ByteBufferPool instance = new ByteBufferPool();
    private final Queue<byte[]> pool;

    private ByteBufferPool() {
        this.pool = new ArrayDeque<>(0);
    }

    public static ByteBufferPool getInstance() {
        return instance;
    }

    // Only 64 KiB buffers are kept, and at most 32 of them.
    public void recycle(byte[] buffer) {
        // An array of any other length is quietly dropped, so the pool only ever contains
        // 65536-byte arrays.
        if (buffer.length == 65536) {
            synchronized (this.pool) {
                // A full pool drops the buffer without logging. The error is logged only when
                // offer itself refuses the array.
                if (this.pool.size() < 32 && !this.pool.offer(buffer)) {
                    UpdateLog.logError(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
                }
            }
        }
    }

    public byte[] obtain() {
        byte[] poll;
        synchronized (this.pool) {
            poll = this.pool.poll();
        }
        // An empty pool allocates a new array, so obtain never returns null. A reused array keeps
        // its old contents.
        return poll == null ? new byte[65536] : poll;
    }
}
