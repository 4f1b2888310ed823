package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

/** A push command: a type and a package name, with its fields encoded to and decoded from a bundle. */
public abstract class Message2 {
    /** Extra keys of the dispatch fields; the command's own fields go under its (hidden) keys. */
    public static final String KEY_TYPE = "push_command_type";
    public static final String KEY_PACKAGE = "push_command_package";

    private final int type;
    private String packageName;

    public Message2(int type) {
        this.type = type;
    }

    public abstract void encode(BundleWrapper bundle);

    public abstract void decode(BundleWrapper bundle);

    public final int getType() {
        return this.type;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** True for a command that answers one the push service sent (type 101 and up, below 2000). */
    public boolean isCallback() {
        return this.type >= 100 && this.type < 2000;
    }

    public boolean isSpecial() {
        return false;
    }

    /** Writes the type, package and fields into the bound service's command bundle. */
    public final void setCommand(PushCommand command) {
        command.putInt(KEY_TYPE, this.type);
        command.putString(KEY_PACKAGE, this.packageName);
        encode(command);
    }

    /** Writes the type, package and fields as the intent's extras. */
    public final void writeToIntent(Intent intent) {
        BundleWrapper bundle = new BundleWrapper(new Bundle());
        bundle.putInt(KEY_TYPE, this.type);
        bundle.putString(KEY_PACKAGE, this.packageName);
        encode(bundle);
        intent.putExtras(bundle.getBundle());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.type + ")";
    }
}
