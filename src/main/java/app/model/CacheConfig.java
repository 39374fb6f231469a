/*
 * A read-only bean with no setters, so its cache folder and port come from whatever fills the
 * fields directly.
 */
package app.model;

/**
 * Where the local media cache keeps its downloads and the port of the local proxy that serves
 * them.
 */
public class CacheConfig {

    private String cacheDir;
    private int port;

    public String getCacheDir() {
        return cacheDir;
    }

    public int getPort() {
        return port;
    }
}
