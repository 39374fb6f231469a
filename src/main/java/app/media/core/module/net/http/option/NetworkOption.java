/*
 * An immutable set of HTTP settings made by NetworkClient.Builder. Every field is final and
 * assigned once in the constructor, and the getters return the fields unchanged.
 */
package app.media.core.module.net.http.option;

import java.io.File;

/**
 * How the play module's HTTP client is set up: response cache folder, logging, timeouts (ms) and
 * retries.
 */
public class NetworkOption {
    /**
     * The fields are package-visible as well as exposed through getters, so classes in this
     * package can read them directly.
     */
    final File cacheDir;
    final boolean logEnabled;
    /**
     * Timeouts are kept in milliseconds exactly as given; nothing here rejects zero or negative
     * values.
     */
    final int connectTimeoutMs;
    final int readTimeoutMs;
    final int writeTimeoutMs;
    final int retryCount;
    final boolean retryEnabled;

    public NetworkOption(File cacheDir, boolean logEnabled, int connectTimeoutMs, int readTimeoutMs,
                         int writeTimeoutMs, int retryCount, boolean retryEnabled) {
        this.cacheDir = cacheDir;
        this.logEnabled = logEnabled;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.writeTimeoutMs = writeTimeoutMs;
        this.retryCount = retryCount;
        this.retryEnabled = retryEnabled;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public int getWriteTimeoutMs() {
        return writeTimeoutMs;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }
}
