package com.igexin.base.api;

import com.igexin.base.cache.LogFile;

// The file log: lines go to a LogFile that the cache flusher writes out
public final class Logger {
    private final LogFile file = new LogFile();

    private Logger() {
    }

    public void enableLog(boolean enable) {
        file.enableLog(enable);
    }

    public void log(String content) {
        file.log(content);
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            Logger logger = new Logger();
            logger.file.filePath = path;
            logger.enableLog(enabled);
            return logger;
        }
    }
}
