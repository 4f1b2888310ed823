package unnamed;

// The marker of constructors that fill in default arguments; always passed as null.
public final class DefaultConstructorMarker extends ConstructorMarker {
}
