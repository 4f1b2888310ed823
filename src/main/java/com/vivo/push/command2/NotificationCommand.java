/*
 * Command of type 5 that moves a notification through a BundleWrapper. Encode writes the content,
 * a message id, the notification item as JSON made by MessageConverter, a title and raw bytes, and
 * decode reads them back. The no-argument constructor serves decoding, and the three-argument one
 * builds an outgoing command. After decode, the notification item carries the decoded message id.
 */
package com.vivo.push.command2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.Message2;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageConverter;

/**
 * 后台Push 通知的Command
 *
 */
public final class NotificationCommand extends Message2 {

    private String         content;
    private long           msgId;
    private InsideNotificationItem notificationItem;
    private String         title;
    private byte[]         binaryData;

    public NotificationCommand() {
        super(5);
    }

    public NotificationCommand(String content, long msgId, InsideNotificationItem notificationItem) {
        super(5);
        this.content = content;
        this.msgId = msgId;
        this.notificationItem = notificationItem;
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        String content = this.content;
        bundle.putString(H9e64959a._se_v1("").intern(), content);
        long msgId = this.msgId;
        bundle.putLong(H9e64959a._se_v1("").intern(), msgId);
        String json = MessageConverter.toJson(this.notificationItem);
        bundle.putString(H9e64959a._se_v1("").intern(), json);
        String title = this.title;
        bundle.putString(H9e64959a._se_v1("").intern(), title);
        byte[] binaryData = this.binaryData;
        bundle.putByteArray(H9e64959a._se_v1("").intern(), binaryData);
    }

    public final String getContent() {
        return content;
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        this.content = bundle.getString(H9e64959a._se_v1("").intern());
        // -1 marks a message id missing from the bundle. It is read before the item below so that
        // setMsgId gets the decoded value.
        this.msgId = bundle.getLong(H9e64959a._se_v1("").intern(), -1L);
        this.title = bundle.getString(H9e64959a._se_v1("").intern());
        this.binaryData = bundle.getByteArray(H9e64959a._se_v1("").intern());
        String json = bundle.getString(H9e64959a._se_v1("").intern());
        // An empty or missing JSON string leaves any item already held untouched rather than
        // clearing it.
        if (!TextUtils.isEmpty(json)) {
            this.notificationItem = MessageConverter.fromJson(json);
        }
        // Setting the id here makes the item report the bundle's id: 42 in the bundle gives an
        // item id of 42, and -1 when the bundle had none.
        if (this.notificationItem != null) {
            this.notificationItem.setMsgId(this.msgId);
        }
    }

    public final long getMsgId() {
        return msgId;
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
