package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

// A remove-extension action of a push message: the ids of the extensions to remove
public class RemoveExtBean extends BaseActionBean {
    public int[] extIds;
}
