/*
 * Mutable settings read by HttpProxyServer. The server takes the source factory from it, filling
 * in a default when none is set. Each client handler gets the cache directory and socket
 * decorator, and the accept loop uses the single-connection flag. Both size limits default to 4
 * MiB.
 */
package app.proxy.server;

import app.stream.proxy.StreamDecorator;
import app.stream.proxy.SinkFactory;

public class ProxyConfig {
    private String userAgent, cacheDir, cacheName;
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes, and the int product is widened to long on assignment.
     */
    private long maxCacheSize = 4 * 1024 * 1024, maxTempSize = 4 * 1024 * 1024;
    private HttpSourceFactory sourceFactory;
    private SinkFactory streamFactory;
    private boolean keepAlive = false;
    private StreamDecorator socketHandler;
    /**
     * True by default, so each new client connection causes earlier ones to be closed.
     */
    private boolean singleConnection = true;

    public StreamDecorator getSocketHandler() {
        return socketHandler;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public long getMaxTempSize() {
        return maxTempSize;
    }

    public HttpSourceFactory getSourceFactory() {
        return sourceFactory;
    }

    public SinkFactory getStreamFactory() {
        return streamFactory;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isSingleConnection() {
        return singleConnection;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSocketHandler(StreamDecorator socketHandler) {
        this.socketHandler = socketHandler;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setMaxTempSize(long maxTempSize) {
        this.maxTempSize = maxTempSize;
    }

    public void setSourceFactory(HttpSourceFactory factory) {
        this.sourceFactory = factory;
    }

    public void setStreamFactory(SinkFactory streamFactory) {
        this.streamFactory = streamFactory;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }
}
