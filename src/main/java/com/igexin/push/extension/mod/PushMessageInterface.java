package com.igexin.push.extension.mod;

import org.json.JSONObject;

/**
 * An action type of push messages: parses its JSON, checks it can run, runs it.
 */
public interface PushMessageInterface {

    enum ActionPrepareState {
        success, wait, stop
    }

    BaseActionBean parseAction(JSONObject jsonObject);

    ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean action);

    boolean executeAction(PushTaskBean taskBean, BaseActionBean action);
}
