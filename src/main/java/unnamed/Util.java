package unnamed;

import java.nio.charset.StandardCharsets;

public class Util {

    public static byte[] getBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public static void assertNotNull(Object value) {
        Preconditions.checkStateNotNull(value);
    }
}
