/*
 * Keeps one process-wide push connection. A connect task opens a socket, attachSocket starts a
 * reader task and a writer task over its streams, and every lifecycle or error event from those
 * three tasks becomes a message on the main handler instead of being handled on the worker thread.
 * A packet from the writer either runs at once or, when it carries a delay and a policy, waits in
 * pendingTasks. dispatchTasks drains pendingTasks one entry per call, and an alarm rescheduled
 * through TaskScheduler keeps it going. allIdle both tests the tasks and, when true, clears the
 * connection fields, so the order of calls matters.
 */
package com.igexin.net.dispatch;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.Callback;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.callback.ConnectionCallback;
import com.igexin.net.dispatch.callback.StreamCallback;
import com.igexin.net.dispatch.callback.TaskCallback;
import com.igexin.push.core.PushCore;
import com.igexin.push.state.PushStateController;
import com.igexin.push.task.ClientSettings;
import com.igexin.push.util.DeviceHelper;
import com.igexin.task.scheduler.AlarmTaskScheduler;
import com.igexin.net.dispatch.Packet;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {
    public ConnectTask connector;
    public boolean closing;

    public SocketReader reader;
    public PacketWriteTask writer;
    public Socket socket;
    /**
     * Delayed packets waiting for their policy to allow dispatch. The list is read or changed only
     * while holding listLock and is re-sorted with taskOrder on insert, so index 0 is the earliest
     * due.
     */
    public final List<Packet> pendingTasks = new ArrayList<>();
    // Orders tasks by due time (delay + enqueue time); null entries sort last.
    public final Comparator<Packet> taskOrder = new Comparator<Packet>() {
        private static int compareTasks(Packet prev, Packet next) {
            if (prev == null) {
                return 1;
            }
            if (next == null) {
                return -1;
            }
            // Sorts by the sum of delay and enqueuedAt. For example, delay 5 enqueued at 1000
            // gives 1005, which sorts before delay 0 enqueued at 2000.
            return Long.compare(prev.delay + prev.enqueuedAt, next.delay + next.enqueuedAt);
        }

        @Override
        public final int compare(Packet o1, Packet o2) {
            return compareTasks(o1, o2);
        }
    };
    /**
     * Packets handed in through enqueue. clearTasks executes them and empties the queue.
     */
    public ConcurrentLinkedQueue<Packet> newTasks = new ConcurrentLinkedQueue<>();
    /**
     * Milliseconds until the next alarm. scheduleTask sets it from the head of pendingTasks and
     * dispatchTasks lowers it. A value of zero or less arms no alarm.
     */
    public long wakeDelay;
    /**
     * Monitor for pendingTasks and wakeDelay in scheduleTask, dispatchTasks and clearTasks.
     */
    public static final Object listLock = new Object();
    public Lock lock = new ReentrantLock();
    /**
     * Signalled by enqueue, so a thread awaiting this condition wakes when packets arrive.
     */
    public Condition queueNotEmpty = lock.newCondition();
    /**
     * Set when the START message is posted and cleared only by clearSendFlag, so a burst of errors
     * posts one such message in between.
     */
    private final AtomicBoolean sendScheduled = new AtomicBoolean(false);
    private Callback eventCallback;
    /**
     * The main-thread handler taken from PushCore. Every task callback reports through it.
     */
    private final Handler handler = PushCore.Holder.getInstance().mainHandler;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Runs the packet immediately unless it has a positive delay and a policy. A delayed packet is
     * stamped, inserted and the list re-sorted, and wakeDelay takes the head's delay converted
     * from seconds to milliseconds: a delay of 30 gives 30000.
     */
    private void scheduleTask(Packet task) {
        if (task.delay > 0 && task.policy != null) {
            task.enqueuedAt = System.currentTimeMillis();
            synchronized (listLock) {
                pendingTasks.add(task);
                Collections.sort(pendingTasks, taskOrder);
                long delayMillis = TimeUnit.SECONDS.toMillis(pendingTasks.get(0).delay);
                wakeDelay = delayMillis;
                // Only the packet that makes the list size 1 arms an alarm. With more entries an
                // earlier call has already armed one, and dispatchTasks re-arms after each pass.
                if (wakeDelay <= 0 || pendingTasks.size() != 1) {
                    return;
                }
                long offsetMs = AlarmTaskScheduler.TWO_SECONDS_MS;
                StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
                sb.append(task.toString());
                sb.append(StringDecryptor._se_v1("").intern());
                sb.append(task.owner.getClass().getName());
                sb.append("");
                sb.append(wakeDelay + offsetMs);
                LogHelper.logDebug(sb.toString());
                // The alarm fires at enqueuedAt + wakeDelay + TWO_SECONDS_MS.
                TaskScheduler.getInstance().rescheduleAlarm((task.enqueuedAt + wakeDelay) + offsetMs);
            }
        } else {
            task.execute();
        }
    }

    /**
     * Does nothing while DeviceHelper reports restriction. Otherwise it runs the first packet, in
     * due order, whose policy says ready, then posts a send request through requestRetry. If none
     * is ready, the earliest-due packet is executed anyway, handed to TaskScheduler as a job and
     * dropped. Each call removes at most one packet.
     */
    public final void dispatchTasks(String source) {
        if (DeviceHelper.isRestricted()) {
            return;
        }
        boolean dispatched = false;
        long now = System.currentTimeMillis();
        synchronized (listLock) {
            StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
            sb.append(source);
            sb.append(StringDecryptor._se_v1("").intern());
            LogHelper.logDebug(sb.toString());
            Iterator<Packet> iterator = pendingTasks.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Packet next = iterator.next();
                if (next.policy.isReady(now, next)) {
                    next.execute();
                    next.policy.onDispatched();
                    iterator.remove();
                    dispatched = true;
                    break;
                }
                // For a packet that is not ready, wakeDelay becomes the smallest delay reported,
                // with a negative value counting as unset. For example, 60000 with reported delays
                // 45000 and 20000 ends at 20000. It is not reset on entry, so a smaller value from
                // an earlier call survives.
                long delay = next.policy.delayFor(now, next);
                if (wakeDelay < 0 || wakeDelay > delay) {
                    wakeDelay = delay;
                }
            }
            // The heartbeat is cancelled on every pass past the restriction check, whether or not
            // a packet ran.
            TaskScheduler.getInstance().cancelHeartbeat();
            if (dispatched) {
                LogHelper.logDebug(StringDecryptor._se_v1("").intern());
                requestRetry();
                return;
            }
            if (pendingTasks.size() > 0) {
                Packet firstPending = pendingTasks.get(0);
                firstPending.execute();
                TaskScheduler.getInstance().addJob(firstPending);
                pendingTasks.remove(firstPending);
                StringBuilder sb2 = new StringBuilder(StringDecryptor._se_v1("").intern());
                sb2.append(firstPending.toString());
                sb2.append(StringDecryptor._se_v1("").intern());
                sb2.append(firstPending.owner.getClass().getSimpleName());
                LogHelper.logDebug(sb2.toString());
            }
            int remaining = pendingTasks.size();
            StringBuilder sb3 = new StringBuilder(StringDecryptor._se_v1("").intern());
            sb3.append(remaining);
            LogHelper.logDebug(sb3.toString());
            // Re-arms the alarm at now + wakeDelay + TWO_SECONDS_MS only while packets remain and
            // a positive delay is known.
            if (remaining > 0 && wakeDelay > 0) {
                StringBuilder sb4 = new StringBuilder(StringDecryptor._se_v1("").intern());
                sb4.append(wakeDelay);
                LogHelper.logDebug(sb4.toString());
                TaskScheduler.getInstance().rescheduleAlarm(now + wakeDelay + AlarmTaskScheduler.TWO_SECONDS_MS);
            }
        }
    }

    /**
     * Returns without touching any field if the connector was stopped meanwhile. Both stream tasks
     * use the current eventCallback and are handed to TaskScheduler. A failure getting a stream or
     * scheduling posts a send request instead of propagating.
     */
    public final void attachSocket(Socket socket) {
        try {
            if (connector.isStopped()) {
                return;
            }
            this.socket = socket;
            reader = new SocketReader(new PacketReader(socket.getInputStream()), eventCallback);
            reader.listener = new StreamCallback() {
                @Override
                public final void onStart() {
                }

                @Override
                public final void onError(Exception ex) {
                    StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
                    sb.append(ex.toString());
                    LogHelper.logDebug(sb.toString());
                    // One specific error message resets ClientSettings. Any other error, or a null
                    // message, posts a send request.
                    if (ex.getMessage() != null && ex.getMessage().equals(StringDecryptor._se_v1("").intern())) {
                        ClientSettings.Holder.getInstance().reset();
                    } else {
                        ConnectionManager.triggerSend(ConnectionManager.this);
                    }
                }

                @Override
                public final void onFinish() {
                    // A normal end of the reader is reported as ChannelType.IDLE - 1 on the main
                    // handler.
                    ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ChannelType.IDLE - 1);
                }
            };
            TaskScheduler.getInstance().addTask(reader, true);
            writer = new PacketWriteTask(new SocketStream(socket.getOutputStream()), eventCallback);
            writer.callback = new TaskCallback() {
                @Override
                public final void onError(Exception ex) {
                    StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
                    sb.append(ex.toString());
                    LogHelper.logDebug(sb.toString());
                    ConnectionManager.triggerSend(ConnectionManager.this);
                }

                @Override
                public final void onFinish() {
                    ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ChannelType.IDLE - 1);
                }

                @Override
                public final void onTask(Packet task) {
                    // Writer-emitted packets go through scheduleTask but are dropped while the
                    // device is restricted.
                    if (!DeviceHelper.isRestricted()) {
                        scheduleTask(task);
                    }
                }
            };
            TaskScheduler.getInstance().addTask(writer, true);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
            sb.append(e.toString());
            LogHelper.logDebug(sb.toString());
            ConnectionManager.triggerSend(this);
        }
    }

    /**
     * Same reader setup as in attachSocket, except that stream failures propagate to the caller as
     * IOException.
     */
    private void startReader(Socket socket) throws IOException {
        reader = new SocketReader(new PacketReader(socket.getInputStream()), eventCallback);
        reader.listener = new StreamCallback() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onError(Exception ex) {
                StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
                sb.append(ex.toString());
                LogHelper.logDebug(sb.toString());
                if (ex.getMessage() != null && ex.getMessage().equals(StringDecryptor._se_v1("").intern())) {
                    ClientSettings.Holder.getInstance().reset();
                } else {
                    ConnectionManager.triggerSend(ConnectionManager.this);
                }
            }

            @Override
            public final void onFinish() {
                ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ChannelType.IDLE - 1);
            }
        };
        TaskScheduler.getInstance().addTask(reader, true);
    }

    /**
     * Same writer setup as in attachSocket, with stream failures thrown as IOException.
     */
    private void startWriter(Socket socket) throws IOException {
        writer = new PacketWriteTask(new SocketStream(socket.getOutputStream()), eventCallback);
        writer.callback = new TaskCallback() {
            @Override
            public final void onError(Exception ex) {
                StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
                sb.append(ex.toString());
                LogHelper.logDebug(sb.toString());
                ConnectionManager.triggerSend(ConnectionManager.this);
            }

            @Override
            public final void onFinish() {
                ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ChannelType.IDLE - 1);
            }

            @Override
            public final void onTask(Packet task) {
                if (!DeviceHelper.isRestricted()) {
                    scheduleTask(task);
                }
            }
        };
        TaskScheduler.getInstance().addTask(writer, true);
    }

    private static void postStart() {
        PushCore.Holder.getInstance();
        PushStateController.switchChannel(ChannelType.PRIMARY);
    }

    private void postSendMessage() {
        // getAndSet lets only the first caller after clearSendFlag post ChannelType.START - 1. If
        // the reader and writer both fail, one message is posted, not two.
        if (!sendScheduled.getAndSet(true)) {
            handler.sendEmptyMessage(ChannelType.START - 1);
        }
    }

    /**
     * Flushes queued packets first. If any task exists and allIdle is false, everything is
     * cancelled and closed. Otherwise the fields are already cleared and the send flag is reopened
     * so the next error can post again.
     */
    private void checkConnections() {
        clearTasks();
        if ((connector != null || writer != null || reader != null) && !allIdle()) {
            closeAll();
        } else {
            clearSendFlag();
        }
    }

    /**
     * A new ConnectTask starts only when there is neither an open socket nor an existing
     * connector, so two connect attempts never overlap. Otherwise it only logs both values.
     */
    private void startConnector() {
        boolean socketOpen = socket != null && !socket.isClosed();
        if (!socketOpen && connector == null) {
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            connector = new ConnectTask(new ConnectCallback(this));
            TaskScheduler.getInstance().addTask(connector, true);
        } else {
            StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
            sb.append(socketOpen);
            sb.append(StringDecryptor._se_v1("").intern());
            sb.append(connector);
            LogHelper.logDebug(sb.toString());
        }
    }

    /**
     * Detaches the streams from the reader and writer before dropping them. The socket is not
     * closed here, which is closeAll's job.
     */
    private void resetConnections() {
        if (writer != null) {
            writer.output = null;
            writer = null;
        }
        if (reader != null) {
            reader.input = null;
            reader = null;
        }
        connector = null;
        socket = null;
    }

    private void reconnectIfClosed() {
        // closing latches until postResume, so clearSendFlag runs at most once per idle period.
        if (allIdle() && !closing) {
            clearSendFlag();
            closing = true;
        }
    }

    private boolean isSocketOpen() {
        return socket != null && !socket.isClosed();
    }

    /**
     * Exceptions are swallowed. The nested try around unlock also absorbs the
     * IllegalMonitorStateException raised if lock() itself failed.
     */
    public final void enqueue(Packet task) {
        try {
            lock.lock();
            newTasks.offer(task);
            queueNotEmpty.signalAll();
        } catch (Exception ignored) {

        } finally {
            try {
                lock.unlock();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored for the reader and writer created later, and also swapped into those currently
     * running.
     */
    public final void setEventCallback(Callback callback) {
        eventCallback = callback;
        if (reader != null) {
            reader.parser = callback;
        }
        if (writer != null) {
            writer.encoder = callback;
        }
    }

    public final void clearSendFlag() {
        sendScheduled.set(false);
        PushCore.Holder.getInstance();
        PushStateController.switchChannel(ChannelType.SECONDARY);
    }

    public final synchronized void postReconnect() {
        handler.sendEmptyMessage(ChannelType.RECONNECT - 1);
    }

    public final synchronized void postResume() {
        handler.sendEmptyMessage(ChannelType.RESUME - 1);
        // Clearing closing lets reconnectIfClosed act again.
        closing = false;
    }

    /**
     * requestRetry and requestReset differ only in their log line, and both are coalesced by
     * postSendMessage.
     */
    public final synchronized void requestRetry() {
        LogHelper.logDebug(StringDecryptor._se_v1("").intern());
        postSendMessage();
    }

    public final synchronized void requestReset() {
        LogHelper.logDebug(StringDecryptor._se_v1("").intern());
        postSendMessage();
    }

    /**
     * Cancels each task and closes the socket but keeps the references. allIdle drops them once
     * every task reports finished. Close errors are ignored.
     */
    public final void closeAll() {
        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        if (connector != null) {
            connector.cancel();
        }
        if (writer != null) {
            writer.cancel();
        }
        if (reader != null) {
            reader.cancel();
        }
        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    socket.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final boolean allIdle() {
        // Each of connector, reader and writer must be null or finished. When that holds, even a
        // mere status check also runs resetConnections.
        if ((connector == null || connector.finished) && (reader == null || reader.finished) && (writer == null || writer.finished)) {
            resetConnections();
            return true;
        }
        return false;
    }

    /**
     * Pending packets are executed and cleared, and the heartbeat cancelled, only when the device
     * is not restricted. newTasks is executed and cleared regardless. Packets run via execute, not
     * through their policy.
     */
    public final void clearTasks() {
        boolean deviceDisabled = DeviceHelper.isRestricted();
        if (!deviceDisabled) {
            TaskScheduler.getInstance().cancelHeartbeat();
            LogHelper.logDebug(StringDecryptor._se_v1("").intern());
            synchronized (listLock) {
                if (!pendingTasks.isEmpty()) {
                    for (Packet task : pendingTasks) {
                        task.execute();
                    }
                    pendingTasks.clear();
                }
            }
        }
        if (!newTasks.isEmpty()) {
            for (Packet task : newTasks) {
                task.execute();
            }
            newTasks.clear();
        }
    }

    /**
     * Static accessors let the nested and anonymous callback classes reach the handler and the
     * send flag.
     */
    static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    static void triggerSend(ConnectionManager manager) {
        manager.postSendMessage();
    }

    // what the connect task reports, posted to the connection's handler
    public static final class ConnectCallback implements ConnectionCallback {
        private final ConnectionManager manager;

        public ConnectCallback(ConnectionManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onError(Exception ex) {
            StringBuilder sb = new StringBuilder(StringDecryptor._se_v1("").intern());
            sb.append(ex.toString());
            LogHelper.logDebug(sb.toString());
            ConnectionManager.triggerSend(manager);
        }

        @Override
        public final void onConnected(Socket socket) {
            // Message.obtain takes a pooled Message. The connected socket travels as obj, with
            // what set to ChannelType.SOCKET_READY - 1.
            Message readyMsg = Message.obtain();
            readyMsg.obj = socket;
            readyMsg.what = ChannelType.SOCKET_READY - 1;
            ConnectionManager.getHandler(manager).sendMessage(readyMsg);
        }

        @Override
        public final void onClosed() {
            ConnectionManager.getHandler(manager).sendEmptyMessage(ChannelType.READ_DONE - 1);
        }

        @Override
        public final void onReady() {
            ConnectionManager.getHandler(manager).sendEmptyMessage(ChannelType.IDLE - 1);
        }
    }

    /**
     * Holder idiom: class initialisation creates the single instance on the first get, exactly
     * once, even with concurrent callers.
     */
    public static final class InstanceHolder {
        private static final ConnectionManager instance = new ConnectionManager();

        private InstanceHolder() {
        }

        public static ConnectionManager get() {
            return instance;
        }
    }
}
