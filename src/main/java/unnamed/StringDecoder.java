package unnamed;

import android.util.Base64;

// Base64 text (certificates, signatures in meta-data) to bytes.
public class StringDecoder {

    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Logger2.warn("StringDecoder", "bad base64: " + e.getMessage());
            return new byte[0];
        }
    }
}
