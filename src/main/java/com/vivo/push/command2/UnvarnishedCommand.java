/*
 * Command of type 3 that adds an UnvarnishedMessage to the TextBodyCommand fields and carries it
 * as the JSON string from unpackToJson.
 */
package com.vivo.push.command2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * 透传的command
 *
 */
public final class UnvarnishedCommand extends TextBodyCommand {

    public UnvarnishedMessage message;

    public UnvarnishedCommand() {
        super(3);
    }

    @Override
    public final void encode(BundleWrapper bundle) {
        super.encode(bundle);
        // The message must be set before encode, because a null message throws
        // NullPointerException here, whereas getMessageJson returns null in that case.
        String packToJson = this.message.unpackToJson();
        bundle.putString(H9e64959a._se_v1("").intern(), packToJson);
    }

    /**
     * 获取消息Json
     */
    public final String getMessageJson() {
        UnvarnishedMessage unvarnishedMessage = this.message;
        return unvarnishedMessage == null ? null : unvarnishedMessage.unpackToJson();
    }

    @Override
    public final void decode(BundleWrapper bundle) {
        super.decode(bundle);
        String str = bundle.getString(H9e64959a._se_v1("").intern());
        // Only a non-empty string builds a new message, and its id comes from the inherited value
        // that super.decode read first.
        if (!TextUtils.isEmpty(str)) {
            this.message = new UnvarnishedMessage(str);
            this.message.setMsgId(this.getMessageId());
        }
    }

    public final UnvarnishedMessage getUnvarnishedMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return H9e64959a._se_v1("").intern();
    }
}
