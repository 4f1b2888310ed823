package unnamed;

// Kotlin-style checks for late-initialised properties and non-null values.
public class NullChecks {

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void checkParameterNotNull(Object value, String name) {
        Assertions.checkNotNullParameter(value, name);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Assertions.checkExpressionNotNull(value, expression);
    }
}
