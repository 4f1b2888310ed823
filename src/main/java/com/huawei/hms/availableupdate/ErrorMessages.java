/*
 * Turns numeric update error codes into description text. Eleven known codes each return their own
 * fixed string, and any other code gets a generic string with the code appended.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecryptor;

public final class ErrorMessages {

    public static String getErrorDescription(int i) {
        // Because of the nested inequality checks, each return after a closing brace handles
        // exactly the code its enclosing if excluded; 2101, for example, reaches the return just
        // after the switch.
        if (i != 1000) {
            if (i != 2000) {
                if (i != 2100) {
                    if (i != 2101) {
                        switch (i) {
                            case 1201:
                                return StringDecryptor._se_v1("").intern();
                            case 1202:
                                return StringDecryptor._se_v1("").intern();
                            case 1203:
                                return StringDecryptor._se_v1("").intern();
                            default:
                                // Reached only for codes that are not 1000, 2000, 2100, 2101 or
                                // 1201 to 1203.
                                switch (i) {
                                    case 2201:
                                        return StringDecryptor._se_v1("").intern();
                                    case 2202:
                                        return StringDecryptor._se_v1("").intern();
                                    case 2203:
                                        return StringDecryptor._se_v1("").intern();
                                    case 2204:
                                        return StringDecryptor._se_v1("").intern();
                                    default:
                                        // Unknown code: generic text followed by the code itself
                                        return StringDecryptor._se_v1("").intern() + i;
                                }
                        }
                    }
                    // Only code 2101 reaches this return.
                    return StringDecryptor._se_v1("").intern();
                }
                // Only code 2100 reaches this return.
                return StringDecryptor._se_v1("").intern();
            }
            // Only code 2000 reaches this return.
            return StringDecryptor._se_v1("").intern();
        }
        // Only code 1000 reaches this return.
        return StringDecryptor._se_v1("").intern();
    }
}
