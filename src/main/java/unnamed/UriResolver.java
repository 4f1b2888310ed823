package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

// Content Uris of media assets: the media store table of a media type, and an asset's Uri in it.
public final class UriResolver {
    public static final UriResolver INSTANCE = new UriResolver();

    private UriResolver() {
    }

    public Uri typeFor(int mediaType) {
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            default:
                return MediaStore.Files.getContentUri("external");
        }
    }

    public Uri buildUri(long id, Uri table) {
        return ContentUris.withAppendedId(table, id);
    }
}
