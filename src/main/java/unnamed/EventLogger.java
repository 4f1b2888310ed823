package unnamed;

import android.util.Log;

// Logs the audio events.
public class EventLogger {

    public void logEvent(String event, String detail) {
        Log.i("EventLogger", event + ": " + detail);
    }
}
