/*
 * Saves serialized objects as encrypted Base64 text with a save timestamp, and returns them as
 * CacheEntry. On save, the value goes through serialize, SecureCryptTools encrypt and Base64
 * encode, and the result is written with the key through replace. Text over a size limit goes to a
 * cache-directory file named by a hex digest of the key plus a decoded suffix, and the row stores
 * a decoded constant instead. queryEntry reverses the steps: read the row, read the file when the
 * value matches a decoded constant, then decode, decrypt and deserialize. Any failure is logged
 * and gives null or false.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.core.CacheEntry;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.dim.util.DimLogger;

import java.io.File;

public class CacheTable extends AbstractTable {
    @Override
    public String getTableName() {
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return StringDecryptor._se_v1("")
                .intern();
    }

    /**
     * 指定 key 查询
     */
    public final CacheEntry queryEntry(String key) {
        String COLUMN_VALUE = StringDecryptor._se_v1("").intern();
        String COLUMN_TIMESTAMP = StringDecryptor._se_v1("").intern();

        Cursor cursor = null;
        CacheEntry entry = null;
        try {
            // The key is the single selection argument, and only the first matching row is read.
            cursor = getReadableDatabase().query(StringDecryptor._se_v1("").intern(), new String[]{COLUMN_TIMESTAMP, COLUMN_VALUE},
                    StringDecryptor._se_v1("").intern(), new String[]{String.valueOf(key)}, null, null, null);
            // With no row it returns null; the finally block still closes the cursor.
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }

            String value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
            long timestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP));
            cursor.close();

            // If the file does not exist, the stored string itself goes on to Base64 decoding.
            if (!TextUtils.isEmpty(value) && value.equals(StringDecryptor._se_v1("").intern())) {
                File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(StringDecryptor._se_v1("").intern(), (key + StringDecryptor._se_v1("").intern()).getBytes()));
                if (file.exists()) {
                    value = new String(DeviceUtils.readFileBytes(file));
                }
            }
            // A failure in decoding, decryption or deserialization is caught below, logged, and
            // leaves entry null.
            byte[] encryptedValue = Base64.decode(value, Base64.DEFAULT);
            byte[] decryptedValue = SecureCryptTools.getInstance().decrypt(encryptedValue);

            Object object = DeviceUtils.deserialize(decryptedValue);
            // The timestamp is the save time written by saveEntry, in epoch milliseconds.
            entry = new CacheEntry(object, timestamp);
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * 保存或更新
     */
    public final boolean saveEntry(String key, Object value) {
        try {
            byte[] bytes = DeviceUtils.serialize(value);
            String base64Bytes = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(bytes), Base64.DEFAULT);
            // The limit is counted in characters of the Base64 text. For example, 3,000,000
            // characters go to the file and the row keeps only the decoded constant; 1,000
            // characters stay in the row.
            if (base64Bytes.length() > 2087152L) {
                File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(StringDecryptor._se_v1("").intern(), (key + StringDecryptor._se_v1("").intern()).getBytes()));
                DeviceUtils.writeBytesToFile(base64Bytes.getBytes(), file);
                base64Bytes = StringDecryptor._se_v1("").intern();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecryptor._se_v1("").intern(), key);
            contentValues.put(StringDecryptor._se_v1("").intern(), System.currentTimeMillis());
            contentValues.put(StringDecryptor._se_v1("").intern(), base64Bytes);
            // Replace overwrites any row with the same key. A returned row id of -1 is reported as
            // false.
            long rowID = replace(null, contentValues);
            return rowID != -1;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
        return false;
    }
}
