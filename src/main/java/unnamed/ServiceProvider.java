package unnamed;

import android.content.Context;

import java.util.List;

// A provider named in the service discovery meta-data: created with no arguments, then asked for its services.
public abstract class ServiceProvider {

    public void initialize(Context context) {
    }

    public abstract List<ServiceItem> getServices(Context context);
}
