// Stand-in for the vendor's statistics upload server: keeps the records it is sent.
package com.xiaomi.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class UploadEndpoint {
    public static final List<String> received = new ArrayList<>();

    public static synchronized void upload(Context context, List<String> records) {
        received.addAll(records);
    }
}
