package app.core;

/**
 * MD5 hex digests for the live-TV module; see
 * {@link com.cv.media.lib.common_utils.crypto.Md5Utils}.
 */
public class Md5Utils extends com.cv.media.lib.common_utils.crypto.Md5Utils {
}
