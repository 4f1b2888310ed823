package com.vivo.push.component;

import java.util.List;

/** The list result of a TagAliasTask. */
final class ListResultRunnable extends ResultRunnable {
    ListResultRunnable(TagAliasTask task, int code, List<String> names, List<String> tags, String requestId) {
        super(task, true, code, names, tags, requestId);
    }
}
