/*
 * Holds four strings built when the class loads. They are exposed through a static getter and
 * through a companion object whose getter delegates to it.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

public final class StringTable {

    public final static class Companion {

        public Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final String[] getStrings() {
            return StringTable.getStrings();
        }
    }

    public final static String[] strings;

    /**
     * Returns the shared array itself, so a caller writing into it changes what every later caller
     * sees.
     */
    public final static String[] getStrings() {
        return strings;
    }

    public final static Companion companion;

    static {
        strings = new String[]{StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern()};
        companion = new Companion(null);
    }
}
