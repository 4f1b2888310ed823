package unnamed;

// An image that holds a buffer until it is closed.
public interface ImageResource {
    void close();
}
