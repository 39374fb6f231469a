package app.common.cache;

/**
 * Told how far the player's cache has filled.
 */
public interface CacheUpdateListener {

    /**
     * @param segmentCount segments cached so far
     * @param percent      cache fill in percent
     */
    void onProgress(int segmentCount, int percent);
}
