package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

// A delay action of a push message: how many seconds the client holds back
public class DelayTimeBean extends BaseActionBean {
    public long delaySeconds;
}
