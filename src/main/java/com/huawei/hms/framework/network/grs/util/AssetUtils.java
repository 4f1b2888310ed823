/*
 * Reads a whole file from the app's assets into a string. readAsset copies the asset stream in 8
 * KiB chunks into an in-memory buffer and decodes the bytes with a fixed charset name. It returns
 * an empty string when the path is null or empty, or when any IOException occurs.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    private static final String logTag = "";

    /**
     * Reads an asset file as a string.
     *
     * @param path    path
     * @param context context
     * @return asset content, or an empty string on failure
     */
    public static String readAsset(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        InputStream inputStream = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String result = "";

        try {
            inputStream = context.getAssets().open(path);

            // A read may return fewer bytes than the buffer holds, so only the returned count is
            // copied. A result of -1 ends the loop.
            byte[] buffer = new byte[8 * 1024];
            int actualReadLength;
            while (true) {
                actualReadLength = inputStream.read(buffer);
                if (actualReadLength == -1) {
                    break;
                }

                baos.write(buffer, 0, actualReadLength);
            }

            baos.flush();
            byte[] bytes = baos.toByteArray();

            result = new String(bytes, StringDecryptor._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(logTag, StringDecryptor._se_v1("").intern(), path);
            return "";
        } finally {
            // Both streams are closed on success and on failure alike. inputStream is still null
            // here if open itself threw.
            IoUtils.closeSecure(baos);
            IoUtils.closeSecure(inputStream);
        }

        return result;
    }
}
