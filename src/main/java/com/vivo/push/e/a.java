/*
 * Provides one shared instance through the nested holder class a_2, whose static field is created
 * when a_2 is first used by a(). The instance keeps a list of strings that callers can only read
 * as a copy or test for content.
 */
package com.vivo.push.e;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.ArrayList;

public final class a {
    private static String[] a_4 = new String[]{StringDecryptor._se_v1("").intern(), 
            StringDecryptor._se_v1("").intern(), 
            StringDecryptor._se_v1("").intern(), 
            StringDecryptor._se_v1("").intern()};
    private ArrayList<String> b = null;

    public static final class a_2 {
        private static a a = new a((byte) 0);

        public static a a() {
            return a;
        }
    }

    private a() {
        this.b = new ArrayList();
    }

    public a(byte marker) {
        this();
    }

    public static a a() {
        return a_2.a();
    }

    public final ArrayList<String> b() {
        // Returns a new list each time, so a caller can change the result without touching the
        // internal list.
        return new ArrayList(this.b);
    }

    public final boolean c() {
        // True only when the list exists and has at least one element; a null or empty list gives
        // false.
        return (this.b == null || this.b.size() == 0) ? false : true;
    }
}
