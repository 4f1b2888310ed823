package unnamed;

import java.util.Locale;

// Bytes to hex text, upper or lower case.
public class BytesEncoder {

    public static String encode(byte[] bytes, boolean upperCase) {
        String hex = SignedCacheLoader.bytesToHex(bytes);
        return upperCase ? hex.toUpperCase(Locale.ROOT) : hex;
    }
}
