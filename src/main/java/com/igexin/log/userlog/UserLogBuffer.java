/*
 * Holds log lines in a StringBuffer until a user logger is set, and then passes them on. log
 * writes straight through once a sink exists, sending any buffered lines first. append2 always
 * buffers.
 */
package com.igexin.log.userlog;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.sdk.IUserLoggerInterface;

// Holds log lines until a user logger is attached, capped at 5120 characters
public final class UserLogBuffer implements UserLogSink {
   public static final String EMPTY_TAG = "";
   private IUserLoggerInterface sink;
   private final StringBuffer buffer = new StringBuffer();

   /**
    * Splits the buffer on the delimiter and sends each piece with the tag prefix, then clears it
    * so no line is delivered twice. Callers check that the sink is non-null first.
    */
   private void flushBuffer() {
      if (this.buffer.length() > 0) {
         String delimiter = StringDecryptor._se_v1("").intern();
         String tag = StringDecryptor._se_v1("").intern();
         if (this.buffer.toString().contains(delimiter)) {
            for (String line : this.buffer.toString().split(delimiter)) {
               IUserLoggerInterface logger = this.sink;
               if (logger != null) {
                  logger.log(tag.concat(String.valueOf(line)));
               }
            }
         } else {
            this.sink.log(tag + this.buffer.toString());
         }

         this.buffer.setLength(0);
      }
   }

   @Override
   public final void flush() {
      if (this.sink != null) {
         this.flushBuffer();
      }

   }

   @Override
   public final void setLogger(IUserLoggerInterface logger) {
      // A null argument is ignored, so an attached sink is never cleared through this method.
      if (logger != null) {
         this.sink = logger;
      }

   }

   @Override
   public final void log(String content) {
      if (this.sink != null) {
         // Sends buffered lines before the new one, so the logger receives them in the order they
         // were written.
         this.flushBuffer();
         this.sink.log(StringDecryptor._se_v1("").intern().concat(String.valueOf(content)));
      } else {
         int maxLength = 5120;
         // With 5000 buffered, a 100-character line gives 5100 < 5120 and is kept; a 200-character
         // line gives 5200 and is dropped, and because 5000 + 135 > 5120 the truncation notice is
         // added. With 4900 buffered and a 300-character line, 4900 + 135 = 5035 is not over 5120,
         // so nothing is added.
         if (this.buffer.length() + content.length() < maxLength) {
            String newLine = StringDecryptor._se_v1("").intern();
            this.buffer.append(content).append(newLine);
         } else if (this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
            String newLine = StringDecryptor._se_v1("").intern();
            String truncationMsg = StringDecryptor._se_v1("").intern();
            this.buffer.append(truncationMsg).append(newLine);
         }
      }

   }

   @Override
   public final void append2(String content) {
      int maxLength = 5120;
      if (this.buffer.length() + content.length() < maxLength) {
         String newLine = StringDecryptor._se_v1("").intern();
         this.buffer.append(content).append(newLine);
      } else if (this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
         String newLine = StringDecryptor._se_v1("").intern();
         String truncationMsg = StringDecryptor._se_v1("").intern();
         this.buffer.append(truncationMsg).append(newLine);
      }

   }
}
