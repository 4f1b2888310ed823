/*
 * Command of type 4 that adds a notification item to the TextBodyCommand fields and carries it in
 * the bundle as JSON made by MessageConverter. The JSON string is kept in a field after both
 * encode and decode, and getJson prefers it over a fresh conversion.
 */
package com.vivo.push.command2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageConverter;

/**
 * 携带通知消息的Command
 *
 */
public final class NotificationItemCommand extends TextBodyCommand {

    public InsideNotificationItem         notificationItem;
    private String json;

    public NotificationItemCommand() {
        super(4);
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        super.encode(bundle);
        // Caching the JSON here lets getJson return it later without converting again.
        this.json = MessageConverter.toJson(this.notificationItem);
        bundle.putString(H9e64959a._se_v1("").intern(), this.json);
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        super.decode(bundle);
        this.json = bundle.getString(H9e64959a._se_v1("").intern());
        if (!TextUtils.isEmpty(this.json)) {
            this.notificationItem = MessageConverter.fromJson(this.json);
            if (this.notificationItem != null) {
                // The id comes from the inherited duration value, so super.decode must run first.
                this.notificationItem.setMsgId(this.getMessageId());
            }
        }
    }

    /**
     * 获取Json
     */
    public final String getJson() {
        // Falls back to converting the item when no JSON is cached, and returns null when there is
        // neither.
        if (TextUtils.isEmpty(this.json)) {
            return this.notificationItem == null ? null : MessageConverter.toJson(this.notificationItem);
        }
        return this.json;
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
