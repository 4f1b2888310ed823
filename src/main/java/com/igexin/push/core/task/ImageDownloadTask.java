/*
 * Downloads an image and saves it as a PNG under PushConfig.imageDir. It first removes two fixed
 * substrings from the given file name, then decodes the bytes to a Bitmap and re-encodes it at
 * quality 100. For target 8 the path goes into the action's subtitle field, for target 2 into its
 * tag field; other targets leave the action unchanged. The listener hears success or failure,
 * except when an exception is swallowed.
 */
package com.igexin.push.core.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片下载任务
 */
public final class ImageDownloadTask extends HttpRequest {

    private BaseActionBean action;
    private String name;
    private int target;
    private String fileName;
    private ImageDownloadListener listener;
    public static final int ACTION_ID = 65557;
    public static final int TARGET_ICON = 2;
    /**
     * For targets 2 and 8 the action must be an ActionConfig, or the cast in setResultPath throws
     * and onResponse swallows it.
     */
    public static final int TARGET_NOTIFICATION = 8;
    private static final String placeholder = "";

    public ImageDownloadTask(String url, String fileName, String name,
                             BaseActionBean actionBean, int target, ImageDownloadListener listener) {
        super(url);
        this.action = actionBean;
        this.name = name;
        this.target = target;
        this.listener = listener;
        this.fileName = fileName;
        this.failOnError = false;
    }

    private void setResultPath(String path) {
        switch (target) {
            case TARGET_NOTIFICATION:
                ActionConfig nActionBean = (ActionConfig) action;
                nActionBean.subtitle = path;
                break;
            case TARGET_ICON:
                ActionConfig iActionBean = (ActionConfig) action;
                iActionBean.tag = path;
                break;
        }
    }

    /**
     * Creates the image directory if it is missing; the mkdirs result is not checked.
     */
    private static void getUrl() {
        File imgStorage = new File(PushConfig.imageDir);
        if (!imgStorage.exists()) imgStorage.mkdirs();
    }

    @Override
    public final int getType() {
        return ACTION_ID;
    }

    @Override
    public final void onFailure(Exception e) {
        ImageDownloadListener callback = listener;
        if (callback != null) callback.onFailure();
    }

    @Override
    public final void onResponse(byte[] content) {
        // Reset first, so any exception below leaves success false.
        success = false;
        try {
            fileName = fileName.replace(StringDecryptor.decrypt("").intern(), "");
            fileName = fileName.replace(StringDecryptor.decrypt("").intern(), "");
            File imgStorage = new File(PushConfig.imageDir);
            if (!imgStorage.exists()) imgStorage.mkdirs();
            String path = PushConfig.imageDir + fileName + StringDecryptor.decrypt("").intern();
            // The file is opened before decoding, so when the bytes are not a valid image an empty
            // file is left at path.
            FileOutputStream fos = new FileOutputStream(path);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            Bitmap bitmap = BitmapFactory.decodeByteArray(
                    content, 0, content.length);
            if (bitmap != null) {
                bitmap.compress(format, 100, fos);
                fos.close();
                bitmap.recycle();
                // The path is recorded before success is set, so a failed cast leaves success
                // false.
                setResultPath(path);
                success = true;
            } else {
                fos.close();
                success = false;
            }

            // 回调监听器
            ImageDownloadListener callback = listener;
            // Decoding yields null for bytes that are not an image, and the listener then gets
            // onFailure.
            if (callback != null) {
                if (success) callback.onSuccess(action);
                else {
                    new Exception(StringDecryptor.decrypt("").intern());
                    callback.onFailure();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
