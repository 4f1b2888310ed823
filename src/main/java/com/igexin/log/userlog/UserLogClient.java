/*
 * Links the host app's user logger to the push service over Messenger IPC. initLogger binds to the
 * service and attaches the logger to the buffer, which then releases lines held from earlier. Once
 * connected, the client sends a what=1 message carrying its own Messenger as the reply address.
 * The service's what=2 replies carry log text, which is handled on the main thread and passed to
 * the buffer. A single instance comes from the holder class.
 */
package com.igexin.log.userlog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushContext;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class UserLogClient extends Handler implements ServiceConnection {
   public static final String EMPTY_TAG = "";
   private static final String EMPTY_MSG = "";
   private Messenger replyMessenger;
   private Messenger serviceMessenger;
   public UserLogSink buffer = new UserLogBuffer();

   public UserLogClient(byte unused) {
      this();
   }

   /**
    * The holder idiom creates the instance when InstanceHolder is first loaded, and class
    * initialisation makes that thread-safe.
    */
   public static UserLogClient getInstance() {
      return UserLogClient.InstanceHolder.get();
   }

   /**
    * A null logger only writes a logcat line and binds nothing. Binding is asynchronous, so the
    * logger is attached and flushed at once, before the version line is written.
    */
   public void initLogger(Context context, IUserLoggerInterface logger) {
      if (logger == null) {
         Log.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
      } else {
         context = context.getApplicationContext();
         this.bind(context);
         this.buffer.setLogger(logger);
         this.buffer.flush();
         this.write(StringDecryptor._se_v1("").intern() + PushManager.getInstance().getVersion(context));
      }

   }

   public final void bind(Context context) {
      LogHelper.log(StringDecryptor._se_v1("").intern());

      try {
         Intent intent = new Intent(context, PushContext.Holder.getInstance().getServiceClass(context));
         intent.setType(StringDecryptor._se_v1("").intern());
         // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running;
         // failures such as an unresolvable service class only reach logcat.
         context.bindService(intent, this, 1);
      } catch (Exception e) {
         String message = StringDecryptor._se_v1("").intern() + e.toString();
         Log.e(StringDecryptor._se_v1("").intern(), message);
      }

   }

   public final void write(String content) {
      // The buffer field is public and can be replaced, so it is checked before use.
      if (this.buffer != null) {
         this.buffer.log(content);
      }

   }

   @Override
   public final void handleMessage(Message message) {
      // Only what == 2 is handled; other codes are ignored, and a missing or empty payload is
      // dropped.
      if (message.what == 2) {
         String data = message.getData().getString(StringDecryptor._se_v1("").intern());
         if (TextUtils.isEmpty(data)) {
            return;
         }

         String delimiter = StringDecryptor._se_v1("").intern();
         if (data.contains(delimiter)) {
            // Each delimited piece goes to the buffer as its own line, so the size cap and
            // ordering apply per line.
            for (String line : data.split(delimiter)) {
               this.buffer.log(line);
            }

            return;
         }

         this.buffer.log(data);
      }

   }

   private UserLogClient() {
      // Binding to the main looper means service replies are handled on the main thread, whatever
      // thread first loads the singleton.
      super(Looper.getMainLooper());
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
      LogHelper.log(StringDecryptor._se_v1("").intern());

      try {
         this.serviceMessenger = new Messenger(serviceBinder);
         // The reply messenger is created once and reused if the service reconnects.
         if (this.replyMessenger == null) {
            this.replyMessenger = new Messenger(this);
         }

         Message msg = Message.obtain();
         msg.replyTo = this.replyMessenger;
         msg.what = 1;
         this.serviceMessenger.send(msg);
      } catch (Exception e) {
         // A failed send is reported through the user log, not logcat.
         String errorMsg = StringDecryptor._se_v1("").intern().concat(String.valueOf(e));
         this.write(errorMsg);
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // Only the service side is cleared; replyMessenger is kept for the next connection.
      this.serviceMessenger = null;
   }


    public static final class InstanceHolder{
       private static final UserLogClient instance = new UserLogClient((byte) 0);

       private InstanceHolder() {
       }

       public static UserLogClient get(){
           return instance;
       }
    }
}
