package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

// A do-action of a push message: it only hands on to the action its doActionId names
public class DoActionBean extends BaseActionBean {
}
