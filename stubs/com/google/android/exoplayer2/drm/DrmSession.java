// Stand-in for the media player library's DRM session: the key status it reports.
package com.google.android.exoplayer2.drm;

import java.util.Map;

public interface DrmSession {

    /** The key status as name/value pairs, or null when there is no session. */
    Map<String, String> queryKeyStatus();
}
