package com.tencent.bugly.beta.upgrade;

/**
 * The upgrade flow; with an app listener set, the app draws the upgrade state itself.
 */
public class UpgradeManager {
    public static UpgradeManager instance = new UpgradeManager();

    public Object upgradeListener;
}
