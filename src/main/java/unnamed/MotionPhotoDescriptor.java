package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

/**
 * Motion photo descriptor.
 */
public final class MotionPhotoDescriptor {

    public final long presentationTimestampUs;
    public final List<ContainerItem> items;

    public MotionPhotoDescriptor(long presentationTimestampUs, List<ContainerItem> items) {
        
        this.presentationTimestampUs = presentationTimestampUs;
        this.items = items;
    }

    /**
     * Returns motion photo container metadata consistent with the descriptor and the provided
     * container file size, or {@code null} if the descriptor is not valid.
     */
    public MotionPhotoMetadata getMotionPhotoMetadata(long fileSize) {
        
        if (items.size() < 2) {
            // There should be at least two items.
            
            return null;
        }

        long secondaryStartOffset = C.LENGTH_UNSET;
        long secondaryLength = C.LENGTH_UNSET;
        long primaryStartOffset = C.LENGTH_UNSET;
        long primaryLength = C.LENGTH_UNSET;

        boolean lastMediaItemFound = false;

        for (int i = items.size() - 1; i >= 0; i--) {
            ContainerItem item = items.get(i);
            
            // Update lastMediaItemFound using OR so that the flag doesn't get reset to false.
            lastMediaItemFound |= StringDecryptor._se_v1("").intern().equals(item.mimeType);

            long startOffset;
            long endOffset;
            if (i == 0) {
                startOffset = 0;
                endOffset = fileSize - item.padding;
            } else {
                startOffset = fileSize - item.length;
                endOffset = fileSize;
            }

            if (lastMediaItemFound && startOffset != endOffset) {
                secondaryStartOffset = startOffset;
                secondaryLength = endOffset - startOffset;
                // Reset the flag so that the next media item metadata isn't captured until we find it.
                lastMediaItemFound = false;
            }
            if (i == 0) {
                primaryStartOffset = startOffset;
                primaryLength = endOffset;
            }
            fileSize = startOffset;
        }

        if (secondaryStartOffset == C.LENGTH_UNSET
                || secondaryLength == C.LENGTH_UNSET
                || primaryStartOffset == C.LENGTH_UNSET
                || primaryLength == C.LENGTH_UNSET) {
            // We couldn't find all the required media item metadata.
            
            return null;
        }

        return new MotionPhotoMetadata(
                primaryStartOffset,
                primaryLength,
                presentationTimestampUs,
                secondaryStartOffset,
                secondaryLength);
    }

    /** Container item. */
    public static final class ContainerItem {

        public final String mimeType;
        public final String semantic;
        public final long length;
        public final long padding;

        public ContainerItem(String mimeType, String semantic, long length, long padding) {
            
            this.mimeType = mimeType;
            this.semantic = semantic;
            this.length = length;
            this.padding = padding;
        }
    }
}
