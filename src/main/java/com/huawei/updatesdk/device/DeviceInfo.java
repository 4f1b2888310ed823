/*
 * Supplies the values of one device-info variant to its base type: a fixed type code of 2, a
 * server tag, a decoded secure value, a one-entry key list, and the product name, which is
 * returned only after a cached verification check passes.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.verify.CachedVerifier;
import com.huawei.updatesdk.verify.Decoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Device information class
 */
public class DeviceInfo extends BaseDeviceInfo {
    @Override
    public String getServerTag() {
        return StringDecryptor._se_v1("")
                .intern();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getSecureValue() {
        return Decoder.decode(StringDecryptor._se_v1("")
                .intern(), "");
    }

    /**
     * Return the product name when the check passes, otherwise an empty string
     */
    @Override
    public String getProductModel() {
        String result = "";
        // When verification fails the result stays an empty string, not null, so callers always
        // get a non-null value.
        if (CachedVerifier.verify()) {
            result = Build.PRODUCT;
        }
        return result;
    }

    @Override
    public List<String> getKeys() {
        // A new list with exactly one key is built on each call, so a caller that changes it does
        // not affect later results.
        List<String> keys = new ArrayList<String>();
        keys.add(StringDecryptor._se_v1("")
                .intern());
        return keys;
    }
}
