// Stand-in for the media player library's constants (no registry serves the library): only those the parsers use.
package com.google.android.exoplayer2;

public final class C {
    /** A time or duration that is not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** A length that is not known. */
    public static final int LENGTH_UNSET = -1;

    private C() {
    }
}
