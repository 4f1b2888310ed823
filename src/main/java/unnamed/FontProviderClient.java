package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.FontsContract.Columns;

import java.util.ArrayList;
import java.util.List;

// Asks a font provider (a content provider) for the files of a font family.
public final class FontProviderClient {

    public static FontProviderApi.FetchResult fetchFontFamily(Context context, FontRequest request, CancellationSignal signal)
            throws PackageManager.NameNotFoundException {
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(request.getProviderAuthority(), 0);
        if (provider == null) {
            throw new PackageManager.NameNotFoundException("no font provider " + request.getProviderAuthority());
        }
        if (!provider.packageName.equals(request.getProviderPackage())) {
            throw new PackageManager.NameNotFoundException("font provider " + request.getProviderAuthority()
                    + " is not in package " + request.getProviderPackage());
        }
        Uri uri = new Uri.Builder().scheme("content").authority(provider.authority).build();
        Uri fileBaseUri = uri.buildUpon().appendPath("file").build();
        String[] columns = {Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE};
        List<FontProviderApi.FontEntry> fonts = new ArrayList<FontProviderApi.FontEntry>();
        try (Cursor cursor = context.getContentResolver().query(uri, columns, "query = ?", new String[] {request.getQuery()}, null, signal)) {
            while (cursor != null && cursor.moveToNext()) {
                int fileIdColumn = cursor.getColumnIndex(Columns.FILE_ID);
                Uri fileUri = fileIdColumn == -1
                        ? ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndex(Columns._ID)))
                        : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
                fonts.add(new FontProviderApi.FontEntry(fileUri,
                        intOr(cursor, Columns.TTC_INDEX, 0),
                        intOr(cursor, Columns.WEIGHT, 400),
                        intOr(cursor, Columns.ITALIC, 0) == 1,
                        intOr(cursor, Columns.RESULT_CODE, Columns.RESULT_CODE_OK)));
            }
        }
        return new FontProviderApi.FetchResult(FontProviderApi.STATUS_OK, fonts.toArray(new FontProviderApi.FontEntry[0]));
    }

    private static int intOr(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? defaultValue : cursor.getInt(index);
    }
}
