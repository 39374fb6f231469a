package com.cv.media.lib.common_utils.pool;

/**
 * The instance pool under the name these callers use; see {@link ObjectPool}.
 */
public class CaptionAdapter extends ObjectPool {
}
