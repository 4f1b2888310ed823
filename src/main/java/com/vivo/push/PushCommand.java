package com.vivo.push;

import android.os.Bundle;

/** A command's bundle as handed to the bound push service: sender and target package with the fields. */
public class PushCommand extends BundleWrapper {
    public static final String KEY_FROM = "push_command_from";
    public static final String KEY_TO = "push_command_to";

    public PushCommand(String from, String to, Bundle bundle) {
        super(bundle);
        putString(KEY_FROM, from);
        putString(KEY_TO, to);
    }
}
