/*
 * Declares one read that fills a range of a byte array from a DownloadBlock and returns an int.
 */
package app.download.mrt;

public interface BufferReader {

    int read(DownloadBlock block, byte[] bytes, int i, int len);
}
