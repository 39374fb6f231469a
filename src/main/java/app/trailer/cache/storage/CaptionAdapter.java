package app.trailer.cache.storage;

/**
 * Where the trailer downloader keeps its files, and whether a file of a given size still fits.
 */
public interface CaptionAdapter {

    /** The directory the downloaded trailer files go into. */
    String getCacheDir();

    /** True when a file of sizeMb megabytes would not fit. */
    boolean isOverLimit(int sizeMb);
}
