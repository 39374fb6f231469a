package com.cv.media.lib.common_utils.info;

/**
 * The app's version facts under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.util.AppInfo}.
 */
public class AppInfo extends com.cv.media.lib.common_utils.util.AppInfo {
}
