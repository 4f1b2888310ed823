/*
 * Wraps an image proxy together with the integer tag carried in its metadata, checking the tag
 * once at construction so tagId is a plain int from then on; close passes straight through to the
 * wrapped proxy.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

public final class TaggedImageProxy implements ImageResource {
    public final androidx.camera.core.d0 imageProxy;
    public final int tagId;

    public TaggedImageProxy(androidx.camera.core.d0 imageProxy) {
        ImageMetadata imageInfo = imageProxy.H();

        // Missing metadata, a missing tag and a tag that is not an Integer each throw
        // IllegalArgumentException before any field is set.
        if (imageInfo == null) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("")
                    .intern());
        }

        Object tag = imageInfo.getTag();
        if (tag == null) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("")
                    .intern());
        }
        if (!(tag instanceof Integer)) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("")
                    .intern());
        }
        this.tagId = ((Integer) tag).intValue();
        this.imageProxy = imageProxy;
    }

    public void close() {
        this.imageProxy.close();
    }
}
