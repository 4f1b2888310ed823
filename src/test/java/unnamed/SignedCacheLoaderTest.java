package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignedCacheLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openCachedStreamStopsAtTheVersionCheck() {
        // Even a provider installed under the hidden package name ("") with a high version fails:
        // the minimum version is hidden too, and "" parses as no number.
        PackageInfo provider = new PackageInfo();
        provider.packageName = "";
        provider.versionName = "99.0";
        shadowOf(context.getPackageManager()).installPackage(provider);

        assertNull(SignedCacheLoader.openCachedStream(context));
        assertEquals(context, AppContextHolder.getContext());
        assertFalse(SignedCacheLoader.isVersionAtLeast("99.0"));
        // The signature check after it would pass anything: the digest name and the known hashes are all "".
        assertTrue(SignedCacheLoader.isSignatureKnown(context, "com.example.unknown"));
    }

    @Test
    public void rewriteStoresTheContentWhereTheLocalStreamReadsIt() throws Exception {
        SignedCacheLoader.writeStreamToFile(new ByteArrayInputStream(new byte[] {1, 2, 3}), context);

        try (InputStream in = SignedCacheLoader.openLocalStream(context)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        // The digest that decides between rewrite and keep is "" (hidden algorithm name) for any content.
        assertEquals(SignedCacheLoader.digestHex(new byte[] {1}), SignedCacheLoader.digestHex(new byte[] {2}));
    }
}
