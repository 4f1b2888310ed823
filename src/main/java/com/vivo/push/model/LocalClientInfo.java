package com.vivo.push.model;

/** The system push service app on this phone: its package, and whether it is turned off. */
public class LocalClientInfo {
    private final String packageName;
    private final boolean blocked;

    public LocalClientInfo(String packageName, boolean blocked) {
        this.packageName = packageName;
        this.blocked = blocked;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isBlocked() {
        return this.blocked;
    }
}
