/*
 * Sorts string keys into groups by comparing them against fixed values. Each method is a plain
 * content comparison with equals and throws on a null key.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

public final class KeyMatcher {

    public static boolean isFirstGroup(String key) {
        // True when the key equals any one of five values.
        return key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern());
    }

    public static boolean isNotInPair(String key) {
        // True only when the key equals neither of the two values.
        return !key.equals(StringDecryptor._se_v1("").intern()) && !key.equals(StringDecryptor._se_v1("").intern());
    }

    public static boolean isNotEqualOne(String key) {
        return !key.equals(StringDecryptor._se_v1("").intern());
    }

    public static boolean isEqualOne(String key) {
        return key.equals(StringDecryptor._se_v1("").intern());
    }

    public static boolean isSecondGroup(String key) {
        // True when the key equals any one of a second set of five values.
        return key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern()) || key.equals(StringDecryptor._se_v1("").intern());
    }

}
