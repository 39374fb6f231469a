package com.cv.media.lib.common_utils.misc;

/**
 * Language facts under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.util.VendorUtils}.
 */
public class VendorUtils extends com.cv.media.lib.common_utils.util.VendorUtils {
}
