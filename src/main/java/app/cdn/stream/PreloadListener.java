package app.cdn.stream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callback contract for preload progress and stream settings; the shown preloader code never calls
 * these methods.
 */
public interface PreloadListener {
     void seekTo(long start, long end);

     void onBytesRead(long length, long offset);

     void onRangeFetched(long totalBytesFetched, long chunkSize, long remoteFileSize);

     void setState(boolean isPacket, int type);

     void setUserAgent(String userAgent);

     void setOrigin(String origin);

     void setReferer(String referer);

     void setSize(long size);

     void setOffset(long offset);

     void setPath(String currentFile);

     void onRangeLoaded(long offset, long chunkSize, boolean free);

     /**
      * The map is concurrent, so implementations may read it while other threads still update it.
      */
     void updateCache(ConcurrentHashMap<String, Map<String, String>> forKey);

     void onProgress(long param, long offset, long size);

     /**
      * The key the stream of this play is decoded with; a listener that keeps no key ignores it.
      */
     default void setDecodeKey(String decodeKey) {
     }
}
