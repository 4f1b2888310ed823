/*
 * Posts a JSON payload that wraps an encoded byte array together with a retry count and
 * PushConfig.clientId, then reads the JSON reply. Only a reply whose status field holds the
 * expected value sets uploaded. For tasks built with the public constructor, that success also
 * clears the local FileStore file.
 */
package com.igexin.push.core.task;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.cache.SaveBiUploadTimeTask;
import com.igexin.push.http.HttpRequest;
import com.igexin.push.util.FileStore;

import org.json.JSONObject;

public final class BiUploadTask extends HttpRequest {

    public boolean uploaded;
    private boolean clearOnSuccess = false;
    private int retryCount;
    public static final String placeholder = "";

    /**
     * Sets retryCount to 10, the value onResponse checks before it clears the stored file.
     */
    public BiUploadTask(String url, byte[] files) {
        super(url);
        retryCount = 10;
        buildPayload(files, 10);
    }

    /**
     * retryCount keeps its default of 0 here; maxRetry only goes into the payload, so success
     * never clears the file for these tasks.
     */
    private BiUploadTask(byte[] files, int maxRetry) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(files, maxRetry);
    }

    /**
     * The file bytes are encoded and then turned into a string with a named charset. Any JSON or
     * charset failure is swallowed, and the request payload is then left unchanged.
     */
    private void buildPayload(byte[] files, int retryCount) {
        JSONObject payload = new JSONObject();

        try {
            payload.put(StringDecryptor.decrypt("").intern(), StringDecryptor.decrypt("").intern());
            payload.put(StringDecryptor.decrypt("").intern(), String.valueOf(retryCount));
            payload.put(StringDecryptor.decrypt("").intern(), PushConfig.clientId);
            payload.put(StringDecryptor.decrypt("").intern(), new String(CodecUtils.encodeBytes(files), StringDecryptor.decrypt("").intern()));
            this.payload = payload.toString().getBytes();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final void onResponse(byte[] result) throws Exception {
        // Text that is not JSON throws out of this method; a missing status key or a different
        // value returns with uploaded still false.
        String response = new String(result);
        JSONObject responseData = new JSONObject(response);

        String key = StringDecryptor.decrypt("").intern();
        if (!responseData.has(key)) return;

        key = responseData.getString(key);
        if (!StringDecryptor.decrypt("").intern().equals(key)) return;

        uploaded = true;
        if (retryCount == 10) {
            FileStore.clearFile();
        }

        // Writes a fixed value into a stored config row. It then records the current time as the
        // last upload time and queues a save, but only when that time differs from the one already
        // held.
        if (clearOnSuccess) {
            ContentValues val = new ContentValues();
            String paramKey = StringDecryptor.decrypt("").intern();
            String[] key2 = new String[]{paramKey};
            val.put(key2[0], StringDecryptor.decrypt("").intern());
            PushCore.Holder.getInstance().dbHelper.update(StringDecryptor.decrypt("").intern(), val, key2, new String[]{ StringDecryptor.decrypt("").intern() });
            ConfigStore configStore = ConfigStore.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            if (PushConfig.biUploadTime != currentTimeMillis) {
                PushConfig.biUploadTime = currentTimeMillis;
                TaskScheduler.getInstance().submit(new SaveBiUploadTimeTask(configStore), false, true);
            }
        }
    }
}
