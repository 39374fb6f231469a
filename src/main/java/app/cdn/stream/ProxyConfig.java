/*
 * Reads proxy tuning values from PreferenceStore on every call and falls back to the static
 * defaults when a stored number is below its minimum. Nothing is cached, so a changed preference
 * takes effect on the next read.
 */
package app.cdn.stream;

import app.log.Logger;
import app.prefs.PreferenceStore;

public class ProxyConfig {
    private static final String TAG = "j";
    public static int defaultMaxSegmentSize;
    public static int defaultBufferLength = 40;
    public static boolean defaultMptCacheBeginOnly = false;

    /**
     * An unset key yields 0, which is below the minimum and so returns defaultMaxSegmentSize. That
     * field is 0 unless it is assigned from outside this class.
     */
    public static int getMaxSegmentSizeInBuffer() {
        int maxSegmentSize = PreferenceStore.getInstance()
                                   .getInt("mpq_proxy_max_segment_size_in_buffer", 0);
        // 最小 1.5M
        if (maxSegmentSize < 1572864) {
            Logger.errorFormat(
                    TAG,
                    "mpq proxy max segment size in buffer with invalid: %d, current: %d",
                    maxSegmentSize,
                    defaultMaxSegmentSize);
            return defaultMaxSegmentSize;
        }

        return maxSegmentSize;
    }

    /**
     * A missing key reads as 40; any stored value under 10 falls back to defaultBufferLength.
     */
    public static int getBufferLength() {
        int bufferLength =
                PreferenceStore.getInstance().getInt("mpq_proxy_buffer_len", 40);
        if (bufferLength < 10) {
            Logger.errorFormat(
                    TAG,
                    "mpq proxy buffer length with invalid: %d, current: %d",
                    bufferLength,
                    defaultBufferLength);
            return defaultBufferLength;
        }

        return bufferLength;
    }

    /**
     * Because the fallback is 1, an unset key counts as engine connection mode.
     */
    public static boolean isEngineConnectionMode() {
        return PreferenceStore.getInstance()
                       .getInt("mpq_proxy_engine_connection_mode", 1)
                == 1;
    }

    public static boolean isMptCacheBeginOnly() {
        return PreferenceStore.getInstance()
                .getBoolean("mpt_cache_begin_only", defaultMptCacheBeginOnly);
    }
}
