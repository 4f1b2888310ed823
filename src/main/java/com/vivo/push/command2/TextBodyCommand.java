package com.vivo.push.command2;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BundleWrapper;

/**
 * 具有消息体的Command
 */
public abstract class TextBodyCommand extends BaseCommand2 {

    private String body;
    private long   duration;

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
    }

    @Override
    public void decode(BundleWrapper bundle) {
        super.decode(bundle);
        this.body = bundle.getString(H9e64959a._se_v1("").intern());
        this.duration = bundle.getLong(H9e64959a._se_v1("").intern(), -1L);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getBody() {
        return this.body;
    }
}
