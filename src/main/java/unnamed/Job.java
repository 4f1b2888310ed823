package unnamed;

// A cancellable unit of work producing a T.
public interface Job<T> {
}
