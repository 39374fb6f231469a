package com.cv.media.lib.common_utils.misc;

/**
 * The shared Gson under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.json.JsonUtils}.
 */
public class JsonUtils extends com.cv.media.lib.common_utils.json.JsonUtils {
}
