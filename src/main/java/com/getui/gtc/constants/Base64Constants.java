/*
 * Holds two strings that are Base64-decoded once, at class load, with default flags and turned
 * into text with the platform charset.
 */
package com.getui.gtc.constants;

import android.util.Base64;

import apkmanager.stringen.v1.H9e64959a;

public final class Base64Constants {
    public static final String decodedFirst = new String(Base64.decode(H9e64959a._se_v1("").intern(), 0));
    public static final String decodedSecond = new String(Base64.decode(H9e64959a._se_v1("").intern(), 0));
}
