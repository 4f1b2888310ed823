package unnamed;

import android.util.Log;

public class ExceptionUtils {

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
