package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

// A notification action of a push message: the task it shows and whether all the client's notifications are cleared
public class NotificationActionBean extends BaseActionBean {
    public String taskId;
    public boolean cancelAll;
}
