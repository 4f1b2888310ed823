/*
 * Reads one encrypted value from a SQLite database in the app's own database directory, through a
 * helper that is created once and then shared. readFromDatabase returns null without opening
 * anything when the database file is missing. Otherwise it queries one column with a fixed
 * selection, takes the blob from the first row and decrypts it with CipherUtil, using a key that
 * CryptoUtil derives from the package name. The helper's create and upgrade hooks do nothing, so
 * the table must already exist.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.util.crypto.CipherUtil;
import com.getui.gtc.util.crypto.CryptoUtil;
import com.getui.gtc.util.log.ErrorLogger;

public final class DatabaseCache {
    /**
     * Made on the first call that finds the database, using that call's context, and kept for the
     * life of the process.
     */
    private static CacheDbHelper helper;

    public static String readFromDatabase(Context context) {
        // Checked first because SQLiteOpenHelper would otherwise create an empty database file
        // when it opens one.
        if (context.getDatabasePath(StringDecryptor._se_v1("").intern()).exists()) {
            if (helper == null) {
                helper = new CacheDbHelper(context);
            }

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase();
                cursor = db.query(StringDecryptor._se_v1("").intern(), new String[]{StringDecryptor._se_v1("").intern()}, StringDecryptor._se_v1("").intern(), new String[]{StringDecryptor._se_v1("").intern()}, null, null, null);
                // Only the first row is read; zero rows or a null blob fall through to return
                // null.
                if (cursor != null && cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    if (blob != null) {
                        // With no charset given, the decrypted bytes are read in the platform
                        // default charset, which is UTF-8 on Android.
                        String cid = new String(CipherUtil.decrypt(blob, CryptoUtil.getKey(context.getPackageName())));
                        cursor.close();
                        db.close();
                        return cid;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed on every call, and the next call reopens it through the
                // same helper.
                db.close();
                return null;
            } catch (Exception e) {
                ErrorLogger.logError(e);
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }

                return null;
            } catch (Throwable throwable) {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

                throw throwable;
            }
        } else {
            return null;
        }
    }

    public static final class CacheDbHelper extends SQLiteOpenHelper {
        public CacheDbHelper(Context context) {
            // Version 5: an older file triggers the empty onUpgrade, while a newer one makes the
            // default onDowngrade throw, and readFromDatabase then logs the error and returns
            // null.
            super(context, StringDecryptor._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
