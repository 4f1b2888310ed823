/*
 * Hashes strings to lowercase hex and masks strings for logging. hash encodes the value with a
 * fixed charset, digests it with a MessageDigest of a fixed algorithm name and hex-encodes the
 * bytes through toHex. If either the charset or the algorithm lookup fails, hash returns null.
 * maskString passes characters through, except that every second character matching maskPattern is
 * replaced by a fixed mask value.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashUtils {

    private static final String emptyValue = "";

    private static final Pattern maskPattern = Pattern.compile(StringDecryptor._se_v1("").intern());

    /**
     * hash
     *
     * @param value single string
     *
     * @return hash string
     */
    public static String hash(String value) {
        return digest2(value, StringDecryptor._se_v1("").intern());
    }

    /**
     * value must be non-null, because getBytes is called on it directly.
     */
    private static String digest2(String value, String type) {
        byte[] data = null;
        String strResult = null;
        try {
            data = value.getBytes(StringDecryptor._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(emptyValue, StringDecryptor._se_v1("").intern());
            return strResult;
        }

        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance(type);
            messageDigest.update(data);
            byte[] result = messageDigest.digest();
            strResult = toHex(result);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(emptyValue, StringDecryptor._se_v1("").intern());
        }

        return strResult;
    }

    private static String toHex(byte[] buf) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // The & 0xFF turns a signed byte into 0..255, so negative bytes are not sign-extended.
            // For example, byte -1 gives "ff" and byte 10 gives "a". A one-digit result like "a"
            // gets a fixed prefix appended before it.
            String tempString = "" + Integer.toHexString(buf[i] & 0xFF);
            if (tempString.length() == 1) {
                strBuf.append(StringDecryptor._se_v1("").intern());
            }
            strBuf.append(tempString);
        }
        return strBuf.toString();
    }

    /**
     * maskString
     *
     * @param inputStr string to mask
     * @return masked string
     */
    public static String maskString(String inputStr) {
        // Null or empty input is returned unchanged. A single character is replaced by the mask
        // value whether or not it matches the pattern.
        if (TextUtils.isEmpty(inputStr)) {
            return inputStr;
        }
        String maskValue = StringDecryptor._se_v1("").intern();
        if (inputStr.length() == 1) {
            return maskValue;
        }
        StringBuffer buf = new StringBuffer();
        // count rises only on matching characters, so matches are masked alternately: the first is
        // kept, the second masked, the third kept, and so on. Non-matching characters pass through
        // untouched. If all four characters of a string match, the second and fourth are masked.
        int count = 1;

        for (int index = 0; index < inputStr.length(); index++) {
            String temp = "" + inputStr.charAt(index);

            Matcher matcher;
            matcher = maskPattern.matcher(temp);

            if (matcher.matches() == true) {
                if (count % 2 == 0) {
                    temp = maskValue;
                }
                count++;
            }
            buf.append(temp);
        }
        inputStr = buf.toString();

        return inputStr;
    }
}
