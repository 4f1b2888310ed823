package unnamed;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

// The version of the native media library.
public class VersionInfo {

    public static String getVersion() {
        return FFmpegKitConfig.getFFmpegVersion();
    }
}
