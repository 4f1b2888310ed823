package unnamed;

public interface Consumer<T> {
    void accept(T value);
}
