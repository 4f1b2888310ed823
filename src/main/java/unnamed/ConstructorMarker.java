package unnamed;

// Marks the synthetic constructors of the converted Kotlin classes; always passed as null.
public class ConstructorMarker {
}
