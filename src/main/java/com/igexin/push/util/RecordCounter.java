/*
 * Counts the rows in a cursor from a query on the database helper held by PushCore's singleton. A
 * null cursor or any Throwable from the query gives 0, and the throwable is logged. The finally
 * block closes the cursor on every path, including the early returns.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushCore;

public final class RecordCounter {
   private static final String emptyString = "";

   public static int countRows() {
      Cursor cursor = null;

      int count;
      byte result;
      try {
         cursor = PushCore.Holder.getInstance().dbHelper.query(StringDecryptor.decrypt("").intern(), (String[])null, (String[])null, (String)null);
         if(cursor != null) {
            count = cursor.getCount();
            return count;
         }

         // Reached only when the query returned no cursor.
         result = 0;
      } catch (Throwable e) {
         LogHelper.logMessage(StringDecryptor.decrypt("").intern());
         return 0;
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      return result;
   }
}
