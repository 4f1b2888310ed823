/*
 * Reads two properties and caches a single result code in a static field; the second property is
 * read only when the first has its expected value.
 */
package com.huawei.updatesdk.verify;

import apkmanager.stringen.v1.StringDecryptor;

public class SignatureCheck {
    /**
     * Minus one marks not yet computed; once set to 0 or 1, later calls skip the property reads.
     */
    private static int result = -1;

    // Computed once: 0 when both properties hold their expected values, otherwise 1.
    public static int getResult() {
        if (result == -1) {
            String value = PropertyReader.get(StringDecryptor._se_v1("").intern(), "");
            int i;
            if (StringDecryptor._se_v1("").intern().equals(value)) {
                String sign_fingerprint = PropertyReader.get(StringDecryptor._se_v1("").intern(), "");
                if (StringDecryptor._se_v1("").intern().equals(sign_fingerprint)) {
                    i = 0;
                } else {
                    i = 1;
                }
            } else {
                i = 1;
            }
            result = i;
        }
        return result;
    }
}
