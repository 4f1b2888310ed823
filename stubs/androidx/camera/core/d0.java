// Stand-in for the camera library's image frame (not served here): the frame's metadata, and close().
// It holds no pixel buffer, so close() has nothing to release.
package androidx.camera.core;

import unnamed.ImageMetadata;

public class d0 {
    private final ImageMetadata imageInfo;

    public d0(ImageMetadata imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageMetadata H() {
        return imageInfo;
    }

    public void close() {
    }
}
