/*
 * Holds the single process-wide NetworkOption. Startup code builds it with Builder and passes it
 * to init, and other code reads it back through getInstance().getOption(). The field is volatile,
 * so a value set by init on one thread is seen by readers on other threads; before init it is
 * null.
 */
package app.media.core.module.net.http;

import android.content.Context;

import java.io.File;

import app.media.core.module.net.http.option.NetworkOption;

/**
 * The play module's HTTP set-up, given once at start (a startup task of PlayApplication).
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    private volatile NetworkOption option;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void init(NetworkOption option) {
        this.option = option;
    }

    public NetworkOption getOption() {
        return option;
    }

    /** Builds a NetworkOption; timeouts are in milliseconds. */
    public static class Builder {
        /**
         * Defaults to the context's cache folder at construction; setCacheDir replaces it.
         */
        private File cacheDir;
        private boolean logEnabled;
        /**
         * Timeouts and the retry count stay 0, and retryEnabled stays false, unless a setter
         * changes them; build passes them on as they are.
         */
        private int connectTimeoutMs;
        private int readTimeoutMs;
        private int writeTimeoutMs;
        private int retryCount;
        private boolean retryEnabled;

        public Builder(Context context) {
            this.cacheDir = context.getCacheDir();
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setTimeouts(int connectTimeoutMs, int readTimeoutMs, int writeTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            this.readTimeoutMs = readTimeoutMs;
            this.writeTimeoutMs = writeTimeoutMs;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        /**
         * Each build makes a new NetworkOption from the current values, so the builder can be
         * changed and built again.
         */
        public NetworkOption build() {
            return new NetworkOption(cacheDir, logEnabled, connectTimeoutMs, readTimeoutMs,
                    writeTimeoutMs, retryCount, retryEnabled);
        }
    }
}
