package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

// The app's trust manager: the root certificates bundled in the assets.
public class TrustManagers {

    public static final String TRUST_STORE_ASSET = "tls/roots.p12";

    public static AppTrustManager create(Context context) throws IOException, NoSuchAlgorithmException {
        return new AppTrustManager(context.getAssets().open(TRUST_STORE_ASSET), "");
    }
}
