package unnamed;

import android.net.Uri;

// What a font provider answers: a status and its font files.
public final class FontProviderApi {

    public static final int STATUS_OK = 0;

    public static final class FetchResult {
        private final int statusCode;
        private final FontEntry[] fonts;

        public FetchResult(int statusCode, FontEntry[] fonts) {
            this.statusCode = statusCode;
            this.fonts = fonts;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public FontEntry[] getFonts() {
            return fonts;
        }
    }

    // One font file of a family: where to read it, its face and the provider's code for it.
    public static final class FontEntry {
        public final Uri uri;
        public final int ttcIndex;
        public final int weight;
        public final boolean italic;
        private final int resultCode;

        public FontEntry(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            this.uri = uri;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}
