package com.cv.media.lib.common_utils.codec;

/**
 * Gzip unpacking under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.compress.GzipUtils}.
 */
public class GzipUtils extends com.cv.media.lib.common_utils.compress.GzipUtils {
}
