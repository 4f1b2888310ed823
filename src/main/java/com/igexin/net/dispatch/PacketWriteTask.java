/*
 * Runs a writer loop that takes packets from the connection manager's shared queue, encodes each
 * body with the encoder and writes the bytes to the socket stream. The loop waits on queueNotEmpty
 * under the manager's lock while the queue is empty. cancel clears running and signals that
 * condition so a blocked writer wakes up and leaves the loop. Any throwable ends the loop and
 * marks the task FAILED unless it was cancelled; onComplete then reports to the callback and drops
 * it.
 */
package com.igexin.net.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.Callback;
import com.igexin.net.dispatch.callback.TaskCallback;

public final class PacketWriteTask extends TransportTask {
   /**
    * The same value is passed to the superclass and returned by getType.
    */
   public static final int TYPE_ID = -2036;
   public Callback encoder;
   public SocketStream output;
   private static final String EMPTY_TAG = "";
   public TaskCallback callback;

   public PacketWriteTask(SocketStream output, Callback encoder) {
      super(-2036, encoder);
      this.encoder = encoder;
      this.output = output;
   }

   private void setCallback(TaskCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onComplete() {
      super.onComplete();
      LogHelper.log(StringDecryptor._se_v1("").intern());
      if (this.callback != null) {
         if (this.state != State.FAILED) {
            this.callback.onFinish();
         } else if (!TextUtils.isEmpty(this.errorMessage)) {
            this.callback.onError(new Exception(this.errorMessage));
         }
      }

      this.callback = null;
   }

   @Override
   public final void execute() throws Exception {
      super.execute();
      Thread current = Thread.currentThread();
      String prefix = StringDecryptor._se_v1("").intern();
      LogHelper.log(prefix + current + StringDecryptor._se_v1("").intern());
      ConnectionManager manager = ConnectionManager.getInstance();

      // Drains the shared send queue and writes each encoded packet to the socket
      while (this.running && !current.isInterrupted() && !this.finished) {
         try {
            manager.lock.lock();
            // It waits only once, so after a wakeup the poll can return null; the loop then
            // repeats its running, interrupt and finished checks.
            if (manager.newTasks.isEmpty() && this.running) {
               // await releases the lock while waiting, so producers can add packets and signal.
               manager.queueNotEmpty.await();
            }

            Packet packet = manager.newTasks.poll();
            if (packet != null && this.running && this.output != null && this.running) {
               this.state = State.RUNNING;
               if (this.callback != null && this.running) {
                  // The callback sees each packet before it is written.
                  this.callback.onTask(packet);
               }

               if (packet.body != null) {
                  SocketStream output = this.output;
                  // The result is cast to byte[]; an encoder returning anything else throws
                  // ClassCastException, which ends the loop as a failure.
                  byte[] bs = (byte[])this.encoder.encode(null, packet.body);
                  output.stream.write(bs, 0, bs.length);
                  // Flushing after each packet sends it at once instead of leaving it in the
                  // stream buffer.
                  output.stream.flush();
               }

               if (packet.body != null) {
                  LogHelper.log(prefix + packet.body.getClass().getName() + StringDecryptor._se_v1("").intern());
               }
            }
         } catch (Throwable e) {
            this.running = false;
            if (this.state != State.CANCELLED) {
               this.state = State.FAILED;
               this.errorMessage = e.toString();
            }
         } finally {
            try {
               // Errors from unlock are ignored, for example when the lock was never taken because
               // lock() itself threw.
               manager.lock.unlock();
            } catch (Exception ignored) {
            }
         }
      }

      // Once set, cancel no longer takes the lock to signal the condition.
      this.finished = true;
      LogHelper.log(StringDecryptor._se_v1("").intern());
   }

   @Override
   public final int getType() {
      return -2036;
   }

   @Override
   public final void cancel() {
      this.running = false;
      this.state = State.CANCELLED;
      ConnectionManager manager = ConnectionManager.getInstance();

      try {
         // When the writer has finished, no lock is taken here, and any error from the unlock in
         // finally is ignored.
         if (!this.finished) {
            manager.lock.lock();
            manager.queueNotEmpty.signalAll();
         }
      } catch (Exception e) {
      } finally {
         try {
            manager.lock.unlock();
         } catch (Exception ignored) {
         }
      }
   }
}
