/*
 * Abstract base for commands with a message body. To the text and code of BaseCommand2 it adds a
 * body, a long value exposed as the message id, and target, target rule, app id and sign strings.
 * Subclasses call super.encode and super.decode before handling their own keys, so these fields,
 * above all the message id, are ready when a subclass reads them.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;

/**
 * 具有消息体的Command
 */
public abstract class TextBodyCommand extends BaseCommand2 {

    private String body;
    private long   duration;
    private String target;
    private String targetRule;
    private String appId;
    private String sign;

    public TextBodyCommand(int commandType) {
        super(commandType);
    }

    @Override
    public void encode(BundleWrapper bundle) {
        super.encode(bundle);
        String body = this.body;
        bundle.putString(H9e64959a._se_v1("").intern(), body);
        long duration = this.duration;
        bundle.putLong(H9e64959a._se_v1("").intern(), duration);
        // These four use literal keys, which must match the ones in decode exactly.
        bundle.putString("target", this.target);
        bundle.putString("target_rule", this.targetRule);
        bundle.putString("app_id", this.appId);
        bundle.putString("sign", this.sign);
    }

    @Override
    public void decode(BundleWrapper bundle) {
        super.decode(bundle);
        this.body = bundle.getString(H9e64959a._se_v1("").intern());
        // -1 means the bundle had no message id, and subclasses pass this value on to the objects
        // they decode.
        this.duration = bundle.getLong(H9e64959a._se_v1("").intern(), -1L);
        this.target = bundle.getString("target");
        this.targetRule = bundle.getString("target_rule");
        this.appId = bundle.getString("app_id");
        this.sign = bundle.getString("sign");
    }

    /** The message id (sent as the body's "duration"). */
    public final long getMessageId() {
        return this.duration;
    }

    public final String getTarget() {
        return this.target;
    }

    public final String getTargetRule() {
        return this.targetRule;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getBody() {
        return this.body;
    }
}
