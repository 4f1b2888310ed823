package unnamed;

// The facts a camera frame carries; the tag is what the capture request set.
public interface ImageMetadata {
    Object getTag();
}
