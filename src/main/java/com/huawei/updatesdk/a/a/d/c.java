/*
 * Holds a fixed string-to-string table that the static initializer fills once, when the class is
 * first initialized, and offers one lookup that swaps a known string for its mapped value and
 * passes any other string through unchanged. Every key and value is a _se_v1 result passed through
 * intern, and nothing writes to the map after initialization, so calls to the lookup only read it.
 */
package com.huawei.updatesdk.a.a.d;

import static apkmanager.stringen.v1.StringDecryptor._se_v1;

import java.util.HashMap;
import java.util.Map;

public class c {

	/**
	 * Written only inside the static block below. The JVM finishes class initialization before any
	 * other thread can call a(), so later concurrent reads see the full table even though HashMap
	 * itself is unsynchronized.
	 */
	private static final Map<String, String> a = new HashMap<>();

	// Returns the mapped value for the given string, or the string itself when it has no mapping.
	public static String a(String src) {

		// A null src never matches, because every key went through intern and is therefore
		// non-null, so null comes back unchanged. Every stored value is also non-null, so a hit
		// never yields null.
		if(a.containsKey(src))
			return a.get(src);

		// On a miss the caller gets back the same reference it passed in.
		return src;
	}

	static {
		// a() matches keys by equals and hashCode, so the intern calls do not change which entry
		// is found. Put order matters only when two puts carry equal keys, because HashMap.put
		// then replaces the earlier value.
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		// This key is mapped twice; the later value wins.
		String sharedKey = _se_v1("").intern();
		// a() never returns this first value for sharedKey, because a later put overwrites it. It
		// would survive only if that later put were removed or moved above this one.
		a.put(sharedKey,_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		// This second put replaces the value stored earlier for sharedKey without growing the map,
		// and it is the value a() returns for that key.
		a.put(sharedKey,_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		a.put(_se_v1("").intern(),_se_v1("").intern());
		// If _se_v1 throws anywhere in this block, or returns null so that intern throws
		// NullPointerException, class initialization fails. The first use of c then raises
		// ExceptionInInitializerError, and later uses raise NoClassDefFoundError.
		a.put(_se_v1("").intern(),_se_v1("").intern());
	}

}
