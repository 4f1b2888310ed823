/*
 * Makes sure the directory that will hold the given path exists by creating any missing ancestors.
 * The path must be non-null and must have a parent.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.File;

public final class FileUtils {
    public static final void createParentDirs(String path) {
        Assertions.checkNotNullParameter(path, StringDecryptor._se_v1("").intern());
        File file = new File(path);
        File parentFile = file.getParentFile();
        // A path with no parent part, such as a bare file name, fails this check.
        Assertions.checkNotNull(parentFile);
        if (!parentFile.exists()) {
            parentFile = file.getParentFile();
            Assertions.checkNotNull(parentFile);
            parentFile.mkdirs();
        }

    }
}
