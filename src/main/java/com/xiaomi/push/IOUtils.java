package com.xiaomi.push;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** Stream and file helpers. */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    /** Creates the file and its directory when missing. */
    public static void ensureFileExists(File file) throws IOException {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
    }
}
