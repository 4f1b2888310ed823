// Stand-in for the push vendor's statistics service, which takes the events a message produced.
// No vendor service is here: each reported event is written to the log.
package com.heytap.msp.push.statis;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

public class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
            Log.i("StatisticUtils", event.getKey() + ": " + event.getValue().size());
        }
    }
}
