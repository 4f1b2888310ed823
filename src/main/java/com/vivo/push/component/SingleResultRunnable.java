package com.vivo.push.component;

import java.util.List;

/** The single result of a TagAliasTask. */
final class SingleResultRunnable extends ResultRunnable {
    SingleResultRunnable(TagAliasTask task, int code, List<String> names, List<String> tags, String requestId) {
        super(task, false, code, names, tags, requestId);
    }
}
