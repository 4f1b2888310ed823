package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.FontsContract.Columns;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {

    /** Stand-in font provider: answers every query with a regular and a bold file (file ids 400, 700), or with the result code asked for. */
    public static final class FontProvider extends ContentProvider {
        static int queries;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[] {Columns._ID, Columns.FILE_ID, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
            int code = args[0].startsWith("code=") ? Integer.parseInt(args[0].substring(5)) : 0;
            cursor.addRow(new Object[] {1, 400, 400, 0, code});
            cursor.addRow(new Object[] {2, 700, 700, 0, code});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<TypefaceLoader.FontResult> results = new ArrayList<>();
    private final ResultCallback callback = results::add;

    @Before
    public void installProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.fonts";
        info.packageName = "com.example.fonts";
        info.name = FontProvider.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FontProvider.class).create(info);
        for (String fileId : new String[] {"400", "700"}) {
            shadowOf(context.getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://com.example.fonts/file/" + fileId), () -> new ByteArrayInputStream(fileId.getBytes()));
        }
        FontProvider.queries = 0;
    }

    private static FontRequest request(String query) {
        return new FontRequest("com.example.fonts", "com.example.fonts", query);
    }

    @Test
    public void syncLoadQueriesTheProviderOnceThenServesTheCache() {
        Typeface bold = TypefaceLoader.getFontSync(context, request("sans"), callback, Typeface.BOLD, -1);
        assertNotNull(bold);
        assertSame(bold, TypefaceLoader.getFontSync(context, request("sans"), callback, Typeface.BOLD, 5000));
        assertEquals(1, FontProvider.queries);
        // Another style is another cache key: loaded on the loader thread within the timeout.
        assertNotNull(TypefaceLoader.getFontSync(context, request("sans"), callback, Typeface.NORMAL, 5000));
        assertEquals(2, FontProvider.queries);
        assertEquals(3, results.size());
        for (TypefaceLoader.FontResult result : results) {
            assertTrue(result.isSuccess());
        }
    }

    @Test
    public void asyncRequestsForOneFontAreMergedIntoOneQuery() {
        List<Runnable> loads = new ArrayList<>();
        assertNull(TypefaceLoader.getFontAsync(context, request("serif"), Typeface.NORMAL, loads::add, callback));
        assertNull(TypefaceLoader.getFontAsync(context, request("serif"), Typeface.NORMAL, loads::add, callback));
        assertEquals(1, loads.size());

        loads.get(0).run();
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, FontProvider.queries);
        assertEquals(2, results.size());
        assertSame(results.get(0).typeface, results.get(1).typeface);
        assertNotNull(results.get(0).typeface);
    }

    @Test
    public void failuresComeBackAsResultCodes() {
        assertNull(TypefaceLoader.getFontSync(context, new FontRequest("com.example.none", "com.example.none", "sans"), callback, 0, -1));
        assertNull(TypefaceLoader.getFontSync(context, new FontRequest("com.example.fonts", "com.example.other", "sans"), callback, 0, -1));
        assertNull(TypefaceLoader.getFontSync(context, request("code=3"), callback, 0, -1));
        assertEquals(-1, results.get(0).statusCode);
        assertEquals(-1, results.get(1).statusCode);
        assertEquals(3, results.get(2).statusCode);
    }
}
