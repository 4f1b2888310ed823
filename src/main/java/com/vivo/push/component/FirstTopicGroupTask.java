package com.vivo.push.component;

import java.util.List;

/** The first-group result of a TopicHandler. */
final class FirstTopicGroupTask extends ResultRunnable {
    FirstTopicGroupTask(TopicHandler task, int code, List<String> names, List<String> tags, String requestId) {
        super(task, true, code, names, tags, requestId);
    }
}
