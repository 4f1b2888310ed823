/*
 * Runs the display step for one accepted notification. It first offers the converted message to
 * the app's callback, then checks the handler's notify status, and only if neither stops it does
 * it start ImageDownloadTask with the icon and picture URLs. When the app consumes the message or
 * the status is positive, a stats event with the message id and any app info is reported and
 * nothing is downloaded. Its three final fields are shared with ImageLoadReporter, which reads the
 * command and handler once loading ends.
 */
package com.vivo.push.component;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.command2.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.ImageDownloadTask;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NetworkUtil;
import com.vivo.push.util.StatsUtil;

import java.util.HashMap;
import java.util.List;

final class NotificationShowTask implements Runnable {
    public final InsideNotificationHandler handler;
    public final InsideNotificationItem item;
    public final NotificationItemCommand command;

	public NotificationShowTask(InsideNotificationHandler insideNotificationHandler, InsideNotificationItem insideNotificationItem, NotificationItemCommand notificationItemCommand) {
        this.handler = insideNotificationHandler;
        this.item = insideNotificationItem;
        this.command = notificationItemCommand;
    }

    @Override
    public final void run() {
        // A true return means the app consumed the message itself, so event 2120 is reported and
        // the SDK shows nothing.
        boolean isArrived = this.handler.callback.onNotificationMessageArrived(this.handler.context, MessageConverter.toNotificationMessage(this.item));
        String appInfoKey = StringDecryptor._se_v1("").intern();
        String messageIdKey = StringDecryptor._se_v1("").intern();
        String packagePrefix = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        if (isArrived) {
            LogUtil.i(tag, packagePrefix + this.handler.context.getPackageName() + StringDecryptor._se_v1("").intern());
            
            LogUtil.clientInfo(this.handler.context, StringDecryptor._se_v1("").intern());
            
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(this.command.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            StatsUtil.reportEvent(2120L, hashMap);
            return;
        }
        // A positive status is itself used as the event code, so each blocking status is reported
        // under its own number; zero or negative lets display continue.
        int notifyStatus = this.handler.getNotifyStatus();
        if (notifyStatus > 0) {
            LogUtil.i(tag, packagePrefix + this.handler.context.getPackageName() + StringDecryptor._se_v1("").intern() + notifyStatus);
            LogUtil.clientInfo(this.handler.context, StringDecryptor._se_v1("").intern() + String.valueOf(notifyStatus));
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(this.command.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            StatsUtil.reportEvent((long) notifyStatus, hashMap);
            return;
        }
        // The download gets the app's network permission answer and an ImageLoadReporter bound to
        // this task to report the load result.
        AsyncTask<String, Void, List<Bitmap>> task = new ImageDownloadTask(this.handler.context, this.item, this.command.getMessageId(), this.handler.callback.isAllowNet(this.handler.context), new ImageLoadReporter(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // The pure picture URL wins; the cover URL is only a fallback when it is empty.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(purePicUrl)) {
            LogUtil.w(tag, StringDecryptor._se_v1("").intern() + isShowBigPicOnMobileNet);
            if (!isShowBigPicOnMobileNet) {
                LogUtil.clientError(this.handler.context, StringDecryptor._se_v1("").intern());
                NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(this.handler.context);
                // 0:未连接 1:移动网络 2:WiFi 3:其他
                int networkType = (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) ? 0 : networkInfo.getType() == 1 ? 2 : networkInfo.getType() == 0 ? 1 : 3;
                // Only on mobile data is the big picture dropped: the local URL becomes null and
                // both URLs are cleared on the item, so later reads of the item also see no
                // picture.
                if (networkType == 1) {
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            } else {
                LogUtil.clientError(this.handler.context, StringDecryptor._se_v1("").intern());
            }
        }
        // The icon URL always goes first and the picture URL, possibly null, second.
        task.execute(new String[]{this.item.getIconUrl(), purePicUrl});
    }
}
