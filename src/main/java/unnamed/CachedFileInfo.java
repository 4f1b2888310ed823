package unnamed;

import android.net.Uri;

// A picked file copied to the cache: where it is, its name, source, size and, when read, its bytes.
public class CachedFileInfo {
    public final String path;
    public final String name;
    public final Uri uri;
    public final long size;
    public final byte[] bytes;

    private CachedFileInfo(CachedFileBuilder builder) {
        this.path = builder.path;
        this.name = builder.name;
        this.uri = builder.uri;
        this.size = builder.size;
        this.bytes = builder.bytes;
    }

    public static class CachedFileBuilder {
        private String path;
        private String name;
        private Uri uri;
        private long size;
        private byte[] bytes;

        public CachedFileBuilder path(String path) {
            this.path = path;
            return this;
        }

        public CachedFileBuilder name(String name) {
            this.name = name;
            return this;
        }

        public CachedFileBuilder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public CachedFileBuilder size(long size) {
            this.size = size;
            return this;
        }

        public CachedFileBuilder bytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public CachedFileInfo build() {
            return new CachedFileInfo(this);
        }
    }
}
