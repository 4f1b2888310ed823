/*
 * Checks expiry timestamps in epoch milliseconds against the wall clock. Both methods treat a null
 * timestamp as expired. isExpiredWithin moves "now" forward by a margin, so a caller can treat a
 * value as expired before it actually runs out.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;

public class ExpireUtils {
    private static final String logTag = "";

    /**
     * if is expired
     *
     * @param expire expire
     * @return boolean
     */
    public static boolean isExpired(Long expire) {
        if (expire == null) {
            Logger.v(logTag, StringDecryptor._se_v1("").intern());
            return true;
        }

        try {
            // A timestamp equal to now counts as not expired: expire 1000 with now 1000 gives 0,
            // so the method returns false.
            if (expire - System.currentTimeMillis() >= 0) {
                Logger.v(logTag, StringDecryptor._se_v1("").intern());
                return false;
            } else {
                Logger.v(logTag, StringDecryptor._se_v1("").intern());
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, StringDecryptor._se_v1("").intern());
            return true;
        }
    }

    /**
     * isExpired Within
     *
     * @param expire expire
     * @param time   time
     * @return boolean
     */
    public static boolean isExpiredWithin(Long expire, long time) {
        if (expire == null) {
            Logger.v(logTag, StringDecryptor._se_v1("").intern());
            return true;
        }

        try {
            // Example: expire 10000, now 9000 and time 2000 give 10000 - 11000 = -1000, so this
            // counts as expired. An exact tie gives 0 and counts as not expired.
            if (expire - (System.currentTimeMillis() + time) < 0) {
                return true;
            } else {
                Logger.v(logTag, StringDecryptor._se_v1("").intern());
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, StringDecryptor._se_v1("").intern());
            return true;
        }
    }
}
