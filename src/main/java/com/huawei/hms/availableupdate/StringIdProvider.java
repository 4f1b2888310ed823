package com.huawei.hms.availableupdate;

/**
 * The title, message and button strings of one update screen.
 */
public abstract class StringIdProvider {
    public final String name;

    public StringIdProvider(String name) {
        this.name = name;
    }

    public abstract int getTitleId();

    public abstract int getMessageId();

    public abstract int getButtonId();
}
