/*
 * Reads two numeric entries from a DRM session's key status map and returns them as a pair. Each
 * entry falls back to C.TIME_UNSET when it is absent or cannot be parsed as a long.
 */
package unnamed;

import android.util.Pair;

import apkmanager.stringen.v1.StringDecryptor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

public final class DrmSessionValues {

    public static Pair<Long, Long> getSessionValues(DrmSession drmSession) {
        Map<String, String> queryKeyStatus = drmSession.queryKeyStatus();
        // A null status map yields a null pair rather than a pair of unset values.
        if (queryKeyStatus == null) {
            return null;
        }
        long first = parseLongOrDefault(queryKeyStatus, StringDecryptor._se_v1("").intern());
        long second = parseLongOrDefault(queryKeyStatus, StringDecryptor._se_v1("").intern());
        return new Pair<>(first, second);
    }

    public static long parseLongOrDefault(Map<String, String> queryKeyStatus, String key) {
        if (queryKeyStatus != null) {
            try {
                String valueString = queryKeyStatus.get(key);
                if (valueString != null) {
                    return Long.parseLong(valueString);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // Reached for a null map, a missing key, or text such as "12s" that Long.parseLong
        // rejects.
        return C.TIME_UNSET;
    }
}
