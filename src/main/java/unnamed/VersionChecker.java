package unnamed;

import android.os.Build;

public class VersionChecker {

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
