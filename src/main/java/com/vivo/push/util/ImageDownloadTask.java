package com.vivo.push.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.component.InsideNotificationHandler;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Loads a notification's icon and picture (when the net is allowed), then shows it and reports the load. */
public final class ImageDownloadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private static final String TAG = "ImageDownloadTask";

    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final InsideNotificationHandler.LoadCallback callback;
    private volatile boolean failed;

    public ImageDownloadTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet,
            InsideNotificationHandler.LoadCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            bitmaps.add(TextUtils.isEmpty(url) || !this.allowNet ? null : load(url));
        }
        return bitmaps;
    }

    private Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    this.failed = true;
                }
                return bitmap;
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "picture not loaded: " + url + ": " + e);
            this.failed = true;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        NotifyAdapterUtil.show(this.context, this.item, this.msgId, bitmaps);
        if (this.failed) {
            this.callback.onFailure();
        } else {
            this.callback.onSuccess();
        }
    }
}
