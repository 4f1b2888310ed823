package com.vivo.push.component;

import java.util.List;

/** The second-group result of a TopicHandler. */
final class SecondTopicGroupTask extends ResultRunnable {
    SecondTopicGroupTask(TopicHandler task, int code, List<String> names, List<String> tags, String requestId) {
        super(task, false, code, names, tags, requestId);
    }
}
