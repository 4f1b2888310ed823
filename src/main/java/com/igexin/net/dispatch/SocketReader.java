/*
 * Runs the read side of the connection as a scheduled task. execute repeatedly asks the parser
 * callback to decode the next Job from the PacketReader and hands each one to TaskScheduler. It
 * stops when cancelled, interrupted or when a read throws. onComplete then reports the outcome
 * once to the StreamCallback listener.
 */
package com.igexin.net.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.Callback;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.callback.StreamCallback;
import com.igexin.base.core.task.api.Job;

public final class SocketReader extends TransportTask {
    public static final int READER_TYPE = -2035;
    public StreamCallback listener;
    public Callback parser;
    public PacketReader input;
    private byte[] buffer;

    public SocketReader(PacketReader reader, Callback callback) {
        super(READER_TYPE, callback);
        parser = callback;
        input = reader;
    }

    private void setListener(StreamCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        if (listener != null) {
            if (state == State.FAILED) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onFinish();
            }
        }
        if (buffer != null) {
            buffer = null;
        }
        listener = null;
    }

    @Override
    public final void execute() throws Exception {
        super.execute();
        Thread currentThread = Thread.currentThread();
        StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
        sb.append(currentThread);
        sb.append(StringDecryptor._se_v1("").intern());
        LogHelper.logDebug(sb.toString());
        while (running && !currentThread.isInterrupted() && !finished) {
            try {
                // Decodes one job per pass. A null result only logs, and the loop continues.
                Job job = parser.parse(null, input);
                if (job == null) {
                    LogHelper.logDebug(StringDecryptor._se_v1("").intern());
                } else {
                    TaskScheduler.getInstance().addJob(job);
                    TaskScheduler.getInstance().notifyDispatcher();
                }
                // Set after each successful parse. This also overwrites a CANCELLED set during
                // that parse, so onComplete reports onFinish either way.
                state = State.OK;
            } catch (Throwable th) {
                running = false;
                // A Throwable after cancel keeps CANCELLED, so the stop is not reported as an
                // error.
                if (state != State.CANCELLED) {
                    state = State.FAILED;
                    errorMessage = th.getMessage() != null && th.getMessage().equals(StringDecryptor._se_v1("").intern()) ? StringDecryptor._se_v1("").intern() : th.toString();
                }
            }
        }
        finished = true;
        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return READER_TYPE;
    }

    @Override
    public final void cancel() {
        running = false;
        state = State.CANCELLED;
    }
}
