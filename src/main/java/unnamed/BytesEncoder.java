package unnamed;

// Bytes to hex text.
public class BytesEncoder {

    public static String encode(byte[] bytes, boolean upperCase) {
        if (bytes == null) return "";
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(digits[(b >> 4) & 0xF]).append(digits[b & 0xF]);
        }
        return sb.toString();
    }
}
