package com.cv.media.lib.common_utils.tools;

/**
 * MD5 hex digests under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.crypto.Md5Utils}.
 */
public class Md5Utils extends com.cv.media.lib.common_utils.crypto.Md5Utils {
}
