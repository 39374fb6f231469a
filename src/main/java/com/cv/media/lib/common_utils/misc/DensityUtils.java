package com.cv.media.lib.common_utils.misc;

/**
 * Pixel sizes and view helpers under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.ui.DensityUtils}.
 */
public class DensityUtils extends com.cv.media.lib.common_utils.ui.DensityUtils {
}
