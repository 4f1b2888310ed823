package com.vivo.push.component;

import java.util.List;

/** Hands a tag/alias or topic result (code, names, tags, request id) to the app's callback. */
abstract class ResultRunnable implements Runnable {
    private final BaseCommand owner;
    private final boolean list;
    private final int code;
    private final List<String> names;
    private final List<String> tags;
    private final String requestId;

    ResultRunnable(BaseCommand owner, boolean list, int code, List<String> names, List<String> tags, String requestId) {
        this.owner = owner;
        this.list = list;
        this.code = code;
        this.names = names;
        this.tags = tags;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        if (this.list) {
            this.owner.callback.onListResult(this.owner.context, this.code, this.names, this.tags, this.requestId);
        } else {
            this.owner.callback.onSingleResult(this.owner.context, this.code, this.names, this.tags, this.requestId);
        }
    }
}
