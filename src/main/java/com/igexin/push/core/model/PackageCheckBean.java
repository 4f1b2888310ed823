package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

// A package check action of a push message: the package looked for and the action to go on with either way
public class PackageCheckBean extends BaseActionBean {
    public String packageName;
    public String installedDoActionId;
    public String notInstalledDoActionId;
}
