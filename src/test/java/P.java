import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ServiceItem;
import unnamed.ServiceProvider;

// A service provider with a one-letter name: the hidden separator splits meta-data keys into
// single characters, so only such names reach AgcServiceLoader (see AgcServiceLoaderTest).
public class P extends ServiceProvider {
    public static final ServiceItem ITEM = new ServiceItem();
    public static Context initializedWith;

    @Override
    public void initialize(Context context) {
        initializedWith = context;
    }

    @Override
    public List<ServiceItem> getServices(Context context) {
        return Collections.singletonList(ITEM);
    }
}
