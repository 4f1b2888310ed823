package unnamed;

import java.util.Objects;

// Kotlin-style null and equality checks.
public class Assertions {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
