package com.igexin.push.core.task;

import com.igexin.push.extension.mod.BaseActionBean;

// Told how an action's image download ended: on success with the action, its image path now set
public interface ImageDownloadListener {
    void onSuccess(BaseActionBean action);

    void onFailure();
}
