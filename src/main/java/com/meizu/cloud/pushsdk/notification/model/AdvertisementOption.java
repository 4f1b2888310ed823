package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The app an advertisement message promotes, and the package whose install it reports. */
public class AdvertisementOption {

    private final String adPackage;
    private final String adInstallPackage;

    public AdvertisementOption(JSONObject json) {
        adPackage = json.optString("adPackage", null);
        adInstallPackage = json.optString("adInstallPackage", null);
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
