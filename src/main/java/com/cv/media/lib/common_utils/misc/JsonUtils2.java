package com.cv.media.lib.common_utils.misc;

/**
 * JSON reading under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.helper.JsonUtils2}.
 */
public class JsonUtils2 extends com.cv.media.lib.common_utils.helper.JsonUtils2 {
}
