/*
 * Downloads the file at a config item's description URL to a local path. First it applies a
 * per-item rate check kept in ConfigHolder's downloadRecords. For each item id the check stores an
 * attempt count and a window start time. A blocked download surfaces as a RuntimeException.
 */
package com.getui.gtc.http;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.entity.ConfigBundle;

import java.io.File;

public final class FileDownloader {
    public static void downloadFile(ConfigBundle.ConfigItem configItem, String pathToStore) throws Exception {
        if (checkRateLimit(configItem)) {
            throw new RuntimeException(StringDecryptor._se_v1("").intern());
        }
        Request request = new Request.Builder().url(configItem.description)
                .method(StringDecryptor._se_v1("").intern()).build();
        Response response = ApiClient.client.newCall(request).execute();
        if (response.body() == null) {
            throw new RuntimeException(StringDecryptor._se_v1("").intern());
        }
        response.body().file(new File(pathToStore));
    }

    /**
     * Returns true when downloads of this item are currently throttled
     * (too many attempts within an hour).
     */
    private static boolean checkRateLimit(ConfigBundle.ConfigItem configItem) {
        boolean skipDownload = false;
        // The stored count is the number of attempts in the current hour, or -1 while blocked.
        // Starting from 0, ten calls within the hour pass (count 9 becomes 10), and the eleventh
        // sees 10: it is refused, the count is set to -1 and the window restarts now. Blocked
        // calls are refused until more than an hour has passed. Even the call that then resets the
        // count to 0 is refused, and the next one is allowed.
        int count = ConfigHolder.Instance.getInstance().downloadRecords.getStatus(configItem.id);
        long lastTimeInMillis = ConfigHolder.Instance.getInstance().downloadRecords.getSecondaryTime(configItem.id);
        long currentTimeMillis = System.currentTimeMillis();
        if (count >= 10) {
            skipDownload = true;
            count = -1;
            lastTimeInMillis = currentTimeMillis;
        } else {
            long interval = currentTimeMillis - lastTimeInMillis;
            if (count < 0) {
                skipDownload = true;
                if (interval > 60 * 60 * 1000) {
                    count = 0;
                    lastTimeInMillis = currentTimeMillis;
                }
            } else if (interval > 60 * 60 * 1000) {
                count = 0;
                lastTimeInMillis = currentTimeMillis;
            } else {
                count++;
            }
        }
        ConfigHolder.Instance.getInstance().downloadRecords.saveSecondaryTime(configItem.id, lastTimeInMillis, count);
        return skipDownload;
    }
}
