package com.getui.gtc.request;

import java.util.Map;

/**
 * How a config request to the server ended: the server refused it or its answer didn't read
 * (onFailure), it answered with the config and the ids to dismiss (onSuccess), or it could not be
 * reached (onError, an IOException when the server should be switched).
 */
public interface ConfigListener {
    void onFailure(String reason);

    void onSuccess(Map<String, String> result, Map<String, String> dismiss);

    void onError(Exception e);
}
