package unnamed;

// Marks the constructors that fill in default arguments; never instantiated.
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
